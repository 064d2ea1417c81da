// Stand-in for the unavailable ExpectAnim library, written from the app's calls: one expected
// property value of a view.
package com.github.florent37.expectanim.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

public abstract class AnimExpectation {

    /** Adds this expectation's end value to the view's animator. */
    public abstract void animate(View view, ViewPropertyAnimator animator);

    /** Sets this expectation's end value on the view at once. */
    public abstract void setNow(View view);
}

// Stand-in for ExpectAnim, from the app's calls: one expected property value of a view.
package com.github.florent37.expectanim.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

public interface AnimExpectation {

    /** Adds the end value to the animator, or sets it on the view now if animator is null. */
    void apply(View view, ViewPropertyAnimator animator);
}

// Stand-in for the unavailable ExpectAnim library, written from the app's calls: factory of the
// alpha and below-of expectations.
package com.github.florent37.expectanim.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class Expectations {

    public static AnimExpectation alpha(final float alpha) {
        return new AnimExpectation() {
            @Override
            public void animate(View view, ViewPropertyAnimator animator) {
                animator.alpha(alpha);
            }

            @Override
            public void setNow(View view) {
                view.setAlpha(alpha);
            }
        };
    }

    /** Moves the view (by translationY) so that its top meets the other view's bottom. */
    public static AnimExpectation belowOf(final View other) {
        return new AnimExpectation() {
            @Override
            public void animate(View view, ViewPropertyAnimator animator) {
                animator.translationY(targetY(view));
            }

            @Override
            public void setNow(View view) {
                view.setTranslationY(targetY(view));
            }

            private float targetY(View view) {
                int[] own = new int[2];
                int[] below = new int[2];
                view.getLocationInWindow(own);
                other.getLocationInWindow(below);
                return view.getTranslationY() + below[1] + other.getHeight() - own[1];
            }
        };
    }
}

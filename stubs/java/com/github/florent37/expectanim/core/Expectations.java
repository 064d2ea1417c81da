// Stand-in for ExpectAnim, from the app's calls: the alpha and below-of expectations.
package com.github.florent37.expectanim.core;

import android.view.View;

public class Expectations {

    public static AnimExpectation alpha(float alpha) {
        return (view, animator) -> {
            if (animator != null) {
                animator.alpha(alpha);
            } else {
                view.setAlpha(alpha);
            }
        };
    }

    /** Moves the view by translationY so that its top meets the other view's bottom. */
    public static AnimExpectation belowOf(View other) {
        return (view, animator) -> {
            int[] own = new int[2];
            int[] below = new int[2];
            view.getLocationInWindow(own);
            other.getLocationInWindow(below);
            float y = view.getTranslationY() + below[1] + other.getHeight() - own[1];
            if (animator != null) {
                animator.translationY(y);
            } else {
                view.setTranslationY(y);
            }
        };
    }
}

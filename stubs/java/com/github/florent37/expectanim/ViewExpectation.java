// Stand-in for ExpectAnim, from the app's calls: the expected end state of one view.
package com.github.florent37.expectanim;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.github.florent37.expectanim.core.AnimExpectation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewExpectation {
    private final ExpectAnim mParent;
    final View mView;
    private final List<AnimExpectation> mExpectations = new ArrayList<>();

    ViewExpectation(ExpectAnim parent, View view) {
        mParent = parent;
        mView = view;
    }

    public ViewExpectation toBe(AnimExpectation... expectations) {
        Collections.addAll(mExpectations, expectations);
        return this;
    }

    public ExpectAnim toAnimation() {
        return mParent;
    }

    /** Animates to the expected state with the animator, or sets it now if it is null. */
    void apply(ViewPropertyAnimator animator) {
        for (AnimExpectation e : mExpectations) {
            e.apply(mView, animator);
        }
        if (animator != null) animator.start();
    }
}

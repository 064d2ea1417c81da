// Stand-in for the unavailable ExpectAnim library, written from the app's calls: the expected
// end state of one view.
package com.github.florent37.expectanim;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.github.florent37.expectanim.core.AnimExpectation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewExpectation {

    private final ExpectAnim mParent;
    private final View mView;
    private final List<AnimExpectation> mExpectations = new ArrayList<>();

    ViewExpectation(ExpectAnim parent, View view) {
        mParent = parent;
        mView = view;
    }

    public ViewExpectation toBe(AnimExpectation... expectations) {
        mExpectations.addAll(Arrays.asList(expectations));
        return this;
    }

    public ExpectAnim toAnimation() {
        return mParent;
    }

    void animate(long duration, long startDelay) {
        ViewPropertyAnimator animator = mView.animate().setDuration(duration).setStartDelay(startDelay);
        for (AnimExpectation e : mExpectations) {
            e.animate(mView, animator);
        }
        animator.start();
    }

    void setNow() {
        for (AnimExpectation e : mExpectations) {
            e.setNow(mView);
        }
    }
}

// Stand-in for ExpectAnim, from the app's calls: collects view expectations and plays them with
// ViewPropertyAnimator (start) or applies them at once (setNow).
package com.github.florent37.expectanim;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ExpectAnim {
    private final List<ViewExpectation> mExpectations = new ArrayList<>();
    private long mDuration = 300;
    private long mStartDelay;

    public ViewExpectation expect(View view) {
        ViewExpectation expectation = new ViewExpectation(this, view);
        mExpectations.add(expectation);
        return expectation;
    }

    public ExpectAnim setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public ExpectAnim setStartDelay(long startDelay) {
        mStartDelay = startDelay;
        return this;
    }

    public ExpectAnim start() {
        for (ViewExpectation e : mExpectations) {
            e.apply(e.mView.animate().setDuration(mDuration).setStartDelay(mStartDelay));
        }
        return this;
    }

    public void setNow() {
        for (ViewExpectation e : mExpectations) {
            e.apply(null);
        }
    }
}

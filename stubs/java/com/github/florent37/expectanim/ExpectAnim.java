// Stand-in for the unavailable ExpectAnim library, written from the app's calls: collects view
// expectations and plays them as ViewPropertyAnimator animations (or applies them at once).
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

    /** Animates every view to its expected state; positions are measured now. */
    public ExpectAnim start() {
        for (ViewExpectation e : mExpectations) {
            e.animate(mDuration, mStartDelay);
        }
        return this;
    }

    /** Applies every expected end state immediately. */
    public void setNow() {
        for (ViewExpectation e : mExpectations) {
            e.setNow();
        }
    }
}

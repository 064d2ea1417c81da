package com.galtarel.calixtina.util;

import com.galtarel.calixtina.ui.base.BaseView;

import io.reactivex.subscribers.ResourceSubscriber;
import timber.log.Timber;

/** A subscriber that is also a Disposable; a failed request leaves its view in the empty state. */
public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {

    private BaseView mView;

    protected CommonSubscriber(BaseView view) {
        this.mView = view;
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
        if (mView != null) {
            mView.stateEmpty();
        }
    }

    @Override
    public void onComplete() {
    }
}

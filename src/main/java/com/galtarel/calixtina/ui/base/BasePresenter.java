package com.galtarel.calixtina.ui.base;

/** A presenter works for one view at a time, from attachView until detachView. */
public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
}

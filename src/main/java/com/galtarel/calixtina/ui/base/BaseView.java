package com.galtarel.calixtina.ui.base;

/** The states every screen can show while its data loads. */
public interface BaseView {

    void stateLoading();

    void stateEmpty();

    void stateMain();
}

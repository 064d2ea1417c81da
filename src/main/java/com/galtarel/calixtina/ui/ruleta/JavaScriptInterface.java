package com.galtarel.calixtina.ui.ruleta;

import android.webkit.JavascriptInterface;

/**
 * The "JSInterface" bridge of the game page: the page calls loaded() once it is ready.
 */
public class JavaScriptInterface {

    public interface OnInterfaceListener {
        void loadedOk();
    }

    private final OnInterfaceListener mListener;

    public JavaScriptInterface(OnInterfaceListener listener) {
        mListener = listener;
    }

    /** Called by the page (on a WebView thread) when it has loaded. */
    @JavascriptInterface
    public void loaded() {
        mListener.loadedOk();
    }
}

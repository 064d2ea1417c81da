package com.galtarel.calixtina.ui.ruleta;

import android.webkit.JavascriptInterface;

/** The page's "JSInterface": it calls loaded() (on a WebView thread) once ready. */
public class JavaScriptInterface {

    public interface OnInterfaceListener {
        void loadedOk();
    }

    private final OnInterfaceListener mListener;

    public JavaScriptInterface(OnInterfaceListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void loaded() {
        mListener.loadedOk();
    }
}

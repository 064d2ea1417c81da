/*
 * Shows a web page from the URL passed in the intent inside a WebView, with a progress view kept
 * up until the page itself reports through a JavaScript bridge that it has loaded.
 */
package com.galtarel.calixtina.ui.ruleta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.ui.base.SimpleLoadingActivity;

public class RuletaActivity extends SimpleLoadingActivity implements JavaScriptInterface.OnInterfaceListener{

    private static final String ARG_URL = "ARG_URL";

    @BindView(R.id.webview)
    WebView webview;

    public static Intent getCallingIntent(Context context, String url){
        Intent i = new Intent(context, RuletaActivity.class);
        i.putExtra(ARG_URL, url);
        return i;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruleta);
        ButterKnife.bind(this);
        // The progress view stays visible until the page calls loadedOk through the bridge; a page
        // that never calls it leaves it shown.
        findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
        startLoading();
        // A plain WebViewClient keeps link navigation inside this WebView.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        JavaScriptInterface jsi = new JavaScriptInterface(this);
        // Exposes the bridge to page scripts under the name JSInterface, with this activity as its
        // listener.
        webview.addJavascriptInterface(jsi,"JSInterface");
        webview.loadUrl(getIntent().getStringExtra(ARG_URL));
    }

    @OnClick(R.id.view_close)
    void onClickBack() {
        onBackPressed();
    }

    @Override
    public void loadedOk() {
        // Bridge calls arrive off the main thread, so the view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLoading();
                findViewById(R.id.view_progress).setVisibility(View.GONE);
            }
        });
    }
}

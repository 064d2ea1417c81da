/*
 * Shows one web page in a full-screen WebView and closes when the close view is tapped. Callers
 * build the launch intent with getCallingIntent, and onCreate reads the URL back out of it.
 */
package com.galtarel.calixtina.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtarel.calixtina.R;

public class WebviewActivity extends AppCompatActivity {

    @BindView(R.id.webview)
    WebView webview;

    public static final String ARG_URL = "ARG_URL";

    public static Intent getCallingIntent(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        // Stored under ARG_URL, the same key onCreate reads, so the two must stay in step.
        intent.putExtra(ARG_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra(ARG_URL));
    }


    @OnClick(R.id.view_close)
    void onClickBack() {
        onBackPressed();
    }
}

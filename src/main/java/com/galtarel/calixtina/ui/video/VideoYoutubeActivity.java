package com.galtarel.calixtina.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtarel.calixtina.R;

/**
 * A video beacon's content: the YouTube embed player of the video, with title and description.
 */
public class VideoYoutubeActivity extends AppCompatActivity {

    private static final String ARG_VIDEO_URL = "ARG_VIDEO_URL";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";

    public static Intent getCallingIntent(Context context, String videoUrl, String title, String description) {
        Intent intent = new Intent(context, VideoYoutubeActivity.class);
        intent.putExtra(ARG_VIDEO_URL, videoUrl);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_DESCRIPTION, description);
        return intent;
    }

    /**
     * The embed URL of a watch?v=, youtu.be/ or embed/ link: the id is the "v" parameter, or else
     * the last path segment.
     */
    private static String getEmbedUrl(String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        String id = uri.getQueryParameter("v");
        if (id == null) {
            id = uri.getLastPathSegment();
        }
        return "https://www.youtube.com/embed/" + id;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ((TextView) findViewById(R.id.text_video_title)).setText(getIntent().getStringExtra(ARG_TITLE));
        ((TextView) findViewById(R.id.text_video_description)).setText(getIntent().getStringExtra(ARG_DESCRIPTION));
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(getEmbedUrl(getIntent().getStringExtra(ARG_VIDEO_URL)));
        findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}

/*
 * Plays a video in a WebView through the embed url built from the video's id, above the title and
 * description passed in. The three values travel as one string array extra. The close view acts
 * like the back button.
 */
package com.galtarel.calixtina.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtarel.calixtina.R;

/** A video beacon's content: its YouTube embed player, title and description. */
public class VideoYoutubeActivity extends AppCompatActivity {

    /** Extra: {video URL, title, description}. */
    private static final String ARG_CONTENT = "ARG_CONTENT";

    public static Intent getCallingIntent(Context context, String videoUrl, String title, String description) {
        // The array positions are the contract with onCreate, which reads the values by index.
        return new Intent(context, VideoYoutubeActivity.class)
                .putExtra(ARG_CONTENT, new String[] {videoUrl, title, description});
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        String[] content = getIntent().getStringArrayExtra(ARG_CONTENT);
        ((TextView) findViewById(R.id.text_video_title)).setText(content[1]);
        ((TextView) findViewById(R.id.text_video_description)).setText(content[2]);
        // The id of a watch?v=, youtu.be/ or embed/ link.
        Uri uri = Uri.parse(content[0]);
        String id = uri.getQueryParameter("v");
        WebView webview = findViewById(R.id.webview);
        // The embed player needs JavaScript, which is why the lint warning on onCreate is
        // suppressed.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl("https://www.youtube.com/embed/" + (id != null ? id : uri.getLastPathSegment()));
        findViewById(R.id.view_close).setOnClickListener(v -> onBackPressed());
    }
}

/*
 * Shows one image and its description full screen. getStartIntent packs both strings into a
 * two-element array extra. onCreate unpacks that array, loads index 0 into the image view with
 * Picasso and sets index 1 as the text. The close view acts like back.
 */
package com.galtarel.calixtina.ui.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.squareup.picasso.Picasso;

/** An image beacon's content: the image and its description. */
public class ImageActivity extends AppCompatActivity {

    /** Extra: {image URL, description}. */
    private static final String ARG_CONTENT = "ARG_CONTENT";

    public static Intent getStartIntent(Context context, String image, String description) {
        return new Intent(context, ImageActivity.class).putExtra(ARG_CONTENT, new String[] {image, description});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // The extra is read with no null check, so this screen must be started through
        // getStartIntent.
        String[] content = getIntent().getStringArrayExtra(ARG_CONTENT);
        Picasso.with(this).load(content[0]).into((ImageView) findViewById(R.id.image_content));
        ((TextView) findViewById(R.id.text_description)).setText(content[1]);
        findViewById(R.id.view_close).setOnClickListener(v -> onBackPressed());
    }
}

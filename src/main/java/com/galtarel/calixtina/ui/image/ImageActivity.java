package com.galtarel.calixtina.ui.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.squareup.picasso.Picasso;

/**
 * An image beacon's content: the image and its description.
 */
public class ImageActivity extends AppCompatActivity {

    private static final String ARG_IMAGE = "ARG_IMAGE";
    private static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";

    public static Intent getStartIntent(Context context, String image, String description) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(ARG_IMAGE, image);
        intent.putExtra(ARG_DESCRIPTION, description);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        Picasso.with(this).load(getIntent().getStringExtra(ARG_IMAGE))
                .into((ImageView) findViewById(R.id.image_content));
        ((TextView) findViewById(R.id.text_description)).setText(getIntent().getStringExtra(ARG_DESCRIPTION));
        findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}

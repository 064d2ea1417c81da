package com.galtarel.calixtina.ui.music;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import timber.log.Timber;

/**
 * An audio beacon's content: plays the audio from its URL, with play/pause, title, description
 * and image (imageUrl2 is the background).
 */
public class MusicPlayerActivity extends AppCompatActivity {

    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    private static final String ARG_AUDIO_URL = "ARG_AUDIO_URL";
    private static final String ARG_IMAGE_URL = "ARG_IMAGE_URL";
    private static final String ARG_IMAGE_URL_2 = "ARG_IMAGE_URL_2";

    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private Button mButtonPlay;

    public static Intent getCallingIntent(Context context, String title, String description,
                                          String audioUrl, String imageUrl, String imageUrl2) {
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_DESCRIPTION, description);
        intent.putExtra(ARG_AUDIO_URL, audioUrl);
        intent.putExtra(ARG_IMAGE_URL, imageUrl);
        intent.putExtra(ARG_IMAGE_URL_2, imageUrl2);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        ((TextView) findViewById(R.id.text_music_title)).setText(getIntent().getStringExtra(ARG_TITLE));
        ((TextView) findViewById(R.id.text_music_description)).setText(getIntent().getStringExtra(ARG_DESCRIPTION));
        Picasso.with(this).load(getIntent().getStringExtra(ARG_IMAGE_URL))
                .into((ImageView) findViewById(R.id.image_music));
        Picasso.with(this).load(getIntent().getStringExtra(ARG_IMAGE_URL_2))
                .into((ImageView) findViewById(R.id.image_music_background));
        mButtonPlay = (Button) findViewById(R.id.button_play);
        mButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                togglePlay();
            }
        });
        try {
            mPlayer.setDataSource(getIntent().getStringExtra(ARG_AUDIO_URL));
            mPlayer.prepareAsync();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /** Starts or pauses the audio once it is prepared, and labels the button for the next tap. */
    private void togglePlay() {
        if (!mPrepared) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mButtonPlay.setText(R.string.beacon_play);
        } else {
            mPlayer.start();
            mButtonPlay.setText(R.string.beacon_pause);
        }
    }

    @Override
    protected void onDestroy() {
        mPlayer.release();
        super.onDestroy();
    }
}

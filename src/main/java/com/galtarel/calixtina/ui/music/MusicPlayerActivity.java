/*
 * Plays one audio clip alongside its title, description and two images. The caller packs five
 * strings into one array extra, and onCreate places them by index while a MediaPlayer prepares the
 * audio URL asynchronously. The play button is wired and playback started only after preparation,
 * so taps before then do nothing. onDestroy releases the player.
 */
package com.galtarel.calixtina.ui.music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarel.calixtina.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import timber.log.Timber;

/** An audio beacon's content: its audio (play/pause), texts and images. */
public class MusicPlayerActivity extends AppCompatActivity {

    /** Extra: {title, description, audio URL, image URL, background image URL}. */
    private static final String ARG_CONTENT = "ARG_CONTENT";

    /**
     * Created in onCreate and released in onDestroy. It must not be used after release.
     */
    private MediaPlayer mPlayer;
    private Button mButtonPlay;

    public static Intent getCallingIntent(Context context, String title, String description,
                                          String audioUrl, String imageUrl, String imageUrl2) {
        return new Intent(context, MusicPlayerActivity.class)
                .putExtra(ARG_CONTENT, new String[] {title, description, audioUrl, imageUrl, imageUrl2});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        String[] content = getIntent().getStringArrayExtra(ARG_CONTENT);
        ((TextView) findViewById(R.id.text_music_title)).setText(content[0]);
        ((TextView) findViewById(R.id.text_music_description)).setText(content[1]);
        Picasso.with(this).load(content[3]).into((ImageView) findViewById(R.id.image_music));
        Picasso.with(this).load(content[4]).into((ImageView) findViewById(R.id.image_music_background));
        mButtonPlay = findViewById(R.id.button_play);
        findViewById(R.id.view_close).setOnClickListener(v -> onBackPressed());

        mPlayer = new MediaPlayer();
        // Once prepared the audio plays and the button works.
        mPlayer.setOnPreparedListener(mp -> {
            // The click listener is set here and not in onCreate, because start and pause are
            // valid only on a prepared player.
            mButtonPlay.setOnClickListener(v -> togglePlay());
            togglePlay();
        });
        try {
            // An I/O failure is only logged. The player then never prepares, and the button stays
            // inert.
            mPlayer.setDataSource(content[2]);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /** Starts or pauses the audio and labels the button for the next tap. */
    private void togglePlay() {
        // isPlaying is also false after the clip ends, so a tap then calls start again and the
        // label switches back to pause.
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
        // Frees the player even if preparation never finished.
        mPlayer.release();
        super.onDestroy();
    }
}

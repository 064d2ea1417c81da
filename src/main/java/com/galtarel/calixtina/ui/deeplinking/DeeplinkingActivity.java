/*
 * Handles an incoming link. It reads the intent's data URI, picks the detail screen whose path
 * prefix the link starts with, and starts that screen on top of MainActivity through a
 * TaskStackBuilder. The activity calls finish at the end of onCreate. It shows a looping progress
 * animation meanwhile.
 */
package com.galtarel.calixtina.ui.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.graphics.drawable.Animatable2Compat;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.ui.events.EventSingleActivity;
import com.galtarel.calixtina.ui.itineraries.single.ItineraryActivity;
import com.galtarel.calixtina.ui.main.MainActivity;
import com.galtarel.calixtina.ui.news.single.NewSingleActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.ui.promotion.PromotionActivity;

import java.util.Objects;

import timber.log.Timber;

/**
 * Entry point for app links. It shows a looping animation, opens the screen that matches the
 * link on top of MainActivity (or MainActivity alone) and closes.
 */
public class DeeplinkingActivity extends AppCompatActivity {

    /**
     * Held as a field so the end callback can restart the same drawable.
     */
    AnimatedVectorDrawableCompat anim;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, DeeplinkingActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplinking);
        startAnimation();
        Intent intent = getIntent();
        // Without a data URI (as getCallingIntent builds it) the link is empty and matches nothing.
        Uri data = intent.getData() != null ? intent.getData() : Uri.EMPTY;
        Timber.i(data.toString());

        Intent mainIntent = MainActivity.getCallingIntent(this);
        // MainActivity goes first in the stack, so pressing back on the linked screen lands there
        // instead of leaving the app.
        TaskStackBuilder builder = TaskStackBuilder.create(this).addNextIntent(mainIntent);

        Intent deeplinking = null;
        // Branches are tried in order and the first matching prefix wins; the full link string is
        // passed on for the target screen to read.
        if (data.toString().startsWith("https://app.town-portal.example/evento")) {
            deeplinking = EventSingleActivity.getCallingIntent(this, data.toString());

        } else if (data.toString().startsWith("https://app.town-portal.example/itinerario")) {
            deeplinking = ItineraryActivity.getCallingIntent(this, data.toString());

        } else if (data.toString().startsWith("https://app.town-portal.example/lugar")) {
            deeplinking = PlaceActivity.getCallingIntent(this, data.toString());

        } else if (data.toString().startsWith("https://app.town-portal.example/noticia")) {
            deeplinking = NewSingleActivity.getCallingIntent(this, data.toString());

        } else if (data.toString().startsWith("https://app.town-portal.example/promocion")) {
            deeplinking = PromotionActivity.getCallingIntent(this, data.toString());

        }

        // With no matching prefix only MainActivity is started.
        if (deeplinking != null) {
            builder.addNextIntent(deeplinking);
        }
        // finish removes this activity so it does not stay in the back stack behind the launched
        // screens.
        builder.startActivities();
        finish();
    }

    private void startAnimation() {
        // create can return null, which requireNonNull below turns into a NullPointerException
        // before the callback is registered.
        anim = AnimatedVectorDrawableCompat.create(this, R.drawable.calixtina_animation);
        ImageView image = findViewById(R.id.image_progress);
        image.setImageDrawable(anim);

        // Restart the animation each time it ends so it loops
        Objects.requireNonNull(anim).registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                anim.start();
            }
        });

        anim.start();
    }
}

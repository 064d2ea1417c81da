/*
 * Opens one itinerary given either a numeric id or a slug or link. Each getCallingIntent stores a
 * single extra under the key the detail fragment checks, and onCreate forwards all intent extras
 * unchanged as the fragment's arguments. attachBaseContext wraps the context with
 * CalligraphyContextWrapper.
 */
package com.galtarel.calixtina.ui.itineraries.single;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts {@link ItineraryDetailFragment}, handing it the itinerary id or slug of its intent.
 */
public class ItineraryActivity extends AppCompatActivity {

    public static Intent getCallingIntent(Context context, int itineraryId) {
        return new Intent(context, ItineraryActivity.class)
                .putExtra(ItineraryDetailFragment.ARG_ITINERARY_ID, itineraryId);
    }

    /** @param slugOrLink the itinerary's slug or its full link */
    public static Intent getCallingIntent(Context context, String slugOrLink) {
        return new Intent(context, ItineraryActivity.class)
                .putExtra(ItineraryDetailFragment.ARG_ITINERARY_SLUG, slugOrLink);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ItineraryDetailFragment fragment = new ItineraryDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

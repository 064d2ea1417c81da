/*
 * Shows the places whose ids are stored in My routes. They are fetched by those ids and turned
 * into Place objects with Place::mapper, and a tap opens PlaceActivity for that place id, where
 * the route can be added or removed.
 */
package com.galtarel.calixtina.ui.myroutes;

import android.content.Context;
import android.content.Intent;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.ui.base.SimpleListActivity;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.util.RxUtil;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;

/**
 * The places the user added to My routes; a row opens its place.
 */
public class MyRoutesActivity extends SimpleListActivity<Place> {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MyRoutesActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.drawer_item_my_routes;
    }

    @Override
    protected Flowable<List<Place>> loadItems() {
        List<Integer> ids = mDataManager.getMyRoutesPlaces();
        // With no stored ids, one empty list is emitted at once and no fetch is made.
        if (ids.isEmpty()) {
            return Flowable.just(Collections.emptyList());
        }
        return RxUtil.mapList(mDataManager.fetchPlacesFromPlacesIds(ids, false), Place::mapper);
    }

    @Override
    public String getTitle(Place place) {
        return place.getTitle();
    }

    @Override
    public String getSubtitle(Place place) {
        return null;
    }

    @Override
    public String getImageUrl(Place place) {
        return place.getImageUrl();
    }

    @Override
    public void onItemClick(Place place) {
        // Only the id is passed, so PlaceActivity loads the place again instead of reusing this
        // row's object.
        startActivity(PlaceActivity.getCallingIntent(this, place.getId()));
    }
}

/*
 * Shows places as markers on an osmdroid map. onCreate sets the user agent, configures the toolbar
 * and map, then calls fetchPlaces(1, 100) and passes the result to showPlaces. showPlaces adds one
 * marker per place that has coordinates and centres the map on the first of them. onResume and
 * onPause are forwarded to the map view, and onDestroy disposes the fetch.
 */
package com.galtarel.calixtina.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.model.Place;
import com.galtarel.calixtina.data.model.dtos.PlaceDto;
import com.galtarel.calixtina.ui.places.single.PlaceActivity;
import com.galtarel.calixtina.util.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import timber.log.Timber;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Every place with coordinates as a marker on a map; a marker opens its place.
 */
public class MapActivity extends AppCompatActivity {

    private MapView mMap;
    private Disposable mDisposable;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MapActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // osmdroid needs the user agent before the map view is inflated.
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_map);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.drawer_item_map);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        mMap = findViewById(R.id.map);
        mMap.setMultiTouchControls(true);
        // Zoom is applied before any marker exists, and centring waits for the data.
        mMap.getController().setZoom(13.0);
        // Errors are only logged, which leaves the map without markers.
        mDisposable = CalixtinaApp.getAppComponent().getDataManager().fetchPlaces(1, 100)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(this::showPlaces, Timber::e);
    }

    private void showPlaces(List<PlaceDto> dtos) {
        GeoPoint first = null;
        for (PlaceDto dto : dtos) {
            Place place = Place.mapper(dto);
            // A place at exactly 0,0 is treated as having no coordinates and gets no marker.
            if (place.getLatitude() == 0 && place.getLongitude() == 0) {
                continue;
            }
            GeoPoint point = new GeoPoint(place.getLatitude(), place.getLongitude());
            Marker marker = new Marker(mMap);
            marker.setPosition(point);
            // Titles hold HTML, and toString drops the styling so the marker shows plain text.
            marker.setTitle(Html.fromHtml(place.getTitle()).toString());
            // The lambda captures this iteration's place, so each marker opens its own place.
            // Returning true marks the tap as handled.
            marker.setOnMarkerClickListener((m, mapView) -> {
                startActivity(PlaceActivity.getCallingIntent(this, place.getId()));
                return true;
            });
            mMap.getOverlays().add(marker);
            // Only the first marker added, in list order, sets the centre.
            if (first == null) {
                first = point;
            }
        }
        // With no usable place, the map keeps its default centre.
        if (first != null) {
            mMap.getController().setCenter(first);
        }
        // Redraws so the new overlays appear at once.
        mMap.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded as osmdroid's MapView expects.
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        mMap.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a fetch that is still running, so showPlaces never runs on a destroyed
        // activity.
        mDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}

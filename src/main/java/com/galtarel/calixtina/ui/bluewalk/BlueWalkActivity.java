/*
 * Lists the beacons a BeaconScanner reports while the screen is open. The inherited list load
 * never emits, so the progress view stays until the first report. Each report stores the beacon
 * and its latest signal by id, sorts all beacons seen so far and shows them in a new adapter. A
 * click opens whatever QRActivity resolves for the beacon.
 */
package com.galtarel.calixtina.ui.bluewalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.model.dtos.BeaconsDto;
import com.galtarel.calixtina.data.service.BeaconScanner;
import com.galtarel.calixtina.ui.base.SimpleListActivity;
import com.galtarel.calixtina.ui.base.SimpleListAdapter;
import com.galtarel.calixtina.ui.qr.QRActivity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The known beacons the scan finds while the screen is open, nearest (strongest signal) first; a
 * row opens the beacon's content.
 */
public class BlueWalkActivity extends SimpleListActivity<BeaconsDto> implements BeaconScanner.Listener {

    /**
     * Keyed by beacon id, so a beacon seen again replaces its earlier entry instead of adding a
     * row.
     */
    private final Map<Integer, BeaconsDto> mBeacons = new LinkedHashMap<>();
    /**
     * Holds the latest signal for each id; both the sort and the subtitle read it.
     */
    private final Map<Integer, Integer> mRssi = new LinkedHashMap<>();
    private BeaconScanner mScanner;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, BlueWalkActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScanner = new BeaconScanner(this);
        mScanner.start();
    }

    @Override
    protected void onDestroy() {
        mScanner.stop();
        super.onDestroy();
    }

    @Override
    protected int getTitleRes() {
        return R.string.blue_walk_title;
    }

    /** The rows come from the scan instead. */
    @Override
    protected Flowable<List<BeaconsDto>> loadItems() {
        return Flowable.never();
    }

    @Override
    public void onBeaconFound(BeaconsDto beacon, int rssi) {
        mBeacons.put(beacon.getId(), beacon);
        mRssi.put(beacon.getId(), rssi);
        List<BeaconsDto> nearestFirst = new ArrayList<>(mBeacons.values());
        // Stronger signal comes first: with a at -50 and b at -70 the comparator gives -70 - (-50)
        // = -20, so a comes before b.
        nearestFirst.sort((a, b) -> mRssi.get(b.getId()) - mRssi.get(a.getId()));
        // A new adapter is built each time because SimpleListAdapter only appends; setting it
        // replaces the previous rows.
        SimpleListAdapter<BeaconsDto> adapter = new SimpleListAdapter<>(this, this);
        adapter.addItems(nearestFirst);
        ((RecyclerView) findViewById(R.id.recycler)).setAdapter(adapter);
        findViewById(R.id.view_progress).setVisibility(View.GONE);
    }

    @Override
    public String getTitle(BeaconsDto item) {
        return item.getTitle();
    }

    @Override
    public String getSubtitle(BeaconsDto item) {
        return getString(R.string.blue_walk_signal, mRssi.get(item.getId()));
    }

    @Override
    public String getImageUrl(BeaconsDto item) {
        return item.getImageUrl();
    }

    @Override
    public void onItemClick(BeaconsDto item) {
        Intent intent = QRActivity.getBeaconIntent(this, item);
        // When QRActivity returns no intent for the beacon, the click is ignored.
        if (intent != null) {
            startActivity(intent);
        }
    }
}

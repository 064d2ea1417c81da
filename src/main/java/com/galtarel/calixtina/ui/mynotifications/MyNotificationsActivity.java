/*
 * Lists the beacons whose ids are stored as notified, taking each one from the fetched beacons. A
 * tap opens the beacon's content through the intent QRActivity builds for it. Rows have only a
 * title and an image, with no subtitle.
 */
package com.galtarel.calixtina.ui.mynotifications;

import android.content.Context;
import android.content.Intent;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.data.model.dtos.BeaconsDto;
import com.galtarel.calixtina.ui.base.SimpleListActivity;
import com.galtarel.calixtina.ui.qr.QRActivity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * The beacons the live mode notified, newest first; a row opens the beacon's content.
 */
public class MyNotificationsActivity extends SimpleListActivity<BeaconsDto> {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MyNotificationsActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.drawer_item_my_notifications;
    }

    @Override
    protected Flowable<List<BeaconsDto>> loadItems() {
        return mDataManager.fetchBeacons(true).map(beacons -> {
            List<BeaconsDto> notified = new ArrayList<>();
            // The stored ids are the outer loop, so the rows follow the stored order. An id with
            // no fetched beacon is dropped, and an id stored twice gives two rows.
            for (int id : mDataManager.getNotifications()) {
                for (BeaconsDto beacon : beacons) {
                    if (beacon.getId() == id) {
                        notified.add(beacon);
                    }
                }
            }
            return notified;
        });
    }

    @Override
    public String getTitle(BeaconsDto item) {
        return item.getTitle();
    }

    @Override
    public String getSubtitle(BeaconsDto item) {
        return null;
    }

    @Override
    public String getImageUrl(BeaconsDto item) {
        return item.getImageUrl();
    }

    @Override
    public void onItemClick(BeaconsDto item) {
        Intent intent = QRActivity.getBeaconIntent(this, item);
        // A null intent leaves the tap with no effect instead of passing null to startActivity.
        if (intent != null) {
            startActivity(intent);
        }
    }
}

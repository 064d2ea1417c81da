/*
 * BeaconModeService calls onBeaconContent at most once per beacon while this service lives. Each
 * call posts a notification that opens the beacon's content, then records the beacon id through
 * the DataManager.
 */
package com.galtarel.calixtina.data.service.live;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.model.dtos.BeaconsDto;
import com.galtarel.calixtina.data.service.BeaconModeService;

/**
 * Live mode: each known beacon with content that the main service finds is notified once and kept
 * for My notifications.
 */
public class BluetoothLiveService extends BeaconModeService {

    /**
     * A fixed id, so every beacon notification shares one channel.
     */
    private static final String CHANNEL_ID = "beacons";

    public static boolean isRunning(Context context) {
        return isRunning(BluetoothLiveService.class);
    }

    @Override
    protected void onBeaconContent(BeaconsDto beacon, Intent intent) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not add a second one, so this can run on
        // every beacon.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.beacons_channel), NotificationManager.IMPORTANCE_DEFAULT));
        // Using the beacon id as request code keeps one PendingIntent per beacon.
        // FLAG_UPDATE_CURRENT lets a later intent for the same id replace the extras, and
        // FLAG_IMMUTABLE stops the receiver from altering the intent.
        PendingIntent content = PendingIntent.getActivity(this, beacon.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The beacon id is also the notification id, so a second notice for the same beacon
        // replaces the first. The title is WordPress HTML and is rendered to styled text.
        manager.notify(beacon.getId(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.alerter_ic_notifications)
                .setContentTitle(Html.fromHtml(beacon.getTitle(), Html.FROM_HTML_MODE_LEGACY))
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
        // The id is stored only after the notification has been posted.
        CalixtinaApp.getAppComponent().getDataManager().addNotification(beacon.getId());
    }
}

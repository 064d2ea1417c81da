package com.galtarel.calixtina.data.service.live;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.galtarel.calixtina.R;
import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.model.dtos.BeaconsDto;
import com.galtarel.calixtina.data.service.BeaconScanner;
import com.galtarel.calixtina.ui.qr.QRActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.Set;

/**
 * Live mode: each known beacon with content that the main service finds is notified once and kept
 * for My notifications.
 */
public class BluetoothLiveService extends Service {

    private static final String CHANNEL_ID = "beacons";

    private static boolean sRunning;

    private final Set<Integer> mNotified = new HashSet<>();

    public static boolean isRunning(Context context) {
        return sRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        sRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe
    public void onBeaconFound(BeaconScanner.OnBeaconFound event) {
        BeaconsDto beacon = event.beacon;
        Intent intent = QRActivity.getBeaconIntent(this, beacon);
        if (intent == null || !mNotified.add(beacon.getId())) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.beacons_channel), NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent content = PendingIntent.getActivity(this, beacon.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(beacon.getId(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.alerter_ic_notifications)
                .setContentTitle(Html.fromHtml(beacon.getTitle(), Html.FROM_HTML_MODE_LEGACY))
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
        CalixtinaApp.getAppComponent().getDataManager().addNotification(beacon.getId());
    }
}

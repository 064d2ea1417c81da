package com.galtarel.calixtina.data.service.liveOnFire;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galtarel.calixtina.data.service.BeaconScanner;
import com.galtarel.calixtina.ui.qr.QRActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.Set;

/**
 * On-fire mode: each known beacon the main service finds opens its content directly, once.
 */
public class BluetoothLiveOnFireService extends Service {

    private static boolean sRunning;

    private final Set<Integer> mOpened = new HashSet<>();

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
        Intent intent = QRActivity.getBeaconIntent(this, event.beacon);
        if (intent != null && mOpened.add(event.beacon.getId())) {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}

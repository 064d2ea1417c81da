package com.galtarel.calixtina.data.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galtarel.calixtina.data.model.dtos.BeaconsDto;
import com.galtarel.calixtina.ui.qr.QRActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.Set;

/**
 * A live mode: while it runs, hears the beacons the main service finds and acts once on each
 * known beacon that has content.
 */
public abstract class BeaconModeService extends Service {

    private static final Set<Class<?>> sRunning = new HashSet<>();

    private final Set<Integer> mHandled = new HashSet<>();

    protected static boolean isRunning(Class<? extends BeaconModeService> type) {
        return sRunning.contains(type);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning.add(getClass());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        sRunning.remove(getClass());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe
    public void onBeaconFound(BeaconScanner.OnBeaconFound event) {
        Intent intent = QRActivity.getBeaconIntent(this, event.beacon);
        if (intent != null && mHandled.add(event.beacon.getId())) {
            onBeaconContent(event.beacon, intent);
        }
    }

    /**
     * Acts on a beacon the first time it is found; the intent opens its content.
     */
    protected abstract void onBeaconContent(BeaconsDto beacon, Intent intent);
}

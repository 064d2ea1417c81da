/*
 * Keeps a BeaconScanner running for the service's lifetime and reposts each match on the default
 * EventBus, where the BeaconModeService subclasses receive it. A static flag records whether an
 * instance is alive. START_STICKY asks Android to recreate the service after it is killed, which
 * runs onCreate and a fresh scan again.
 */
package com.galtarel.calixtina.data.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galtarel.calixtina.data.model.dtos.BeaconsDto;

import org.greenrobot.eventbus.EventBus;

/**
 * The main beacon service: scans while it runs and posts each known beacon it finds as a
 * BeaconScanner.OnBeaconFound for the live modes.
 */
public class BluetoothService extends Service implements BeaconScanner.Listener {

    /**
     * Set in onCreate and cleared in onDestroy. Read by every caller of isRunning.
     */
    private static boolean sRunning;

    private BeaconScanner mScanner;

    public static boolean isRunning(Context context) {
        // The context argument is not read.
        return sRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = true;
        mScanner = new BeaconScanner(this);
        mScanner.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stopping the scanner also disposes the pending beacon load, so no scan starts after the
        // service is gone.
        mScanner.stop();
        sRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onBeaconFound(BeaconsDto beacon, int rssi) {
        // The signal strength is dropped, so listeners only get the beacon. Every matching scan
        // result posts again, so handling repeats is up to the receivers.
        EventBus.getDefault().post(new BeaconScanner.OnBeaconFound(beacon));
    }
}

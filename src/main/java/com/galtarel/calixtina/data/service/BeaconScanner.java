package com.galtarel.calixtina.data.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.galtarel.calixtina.app.CalixtinaApp;
import com.galtarel.calixtina.data.model.dtos.BeaconsDto;
import com.galtarel.calixtina.util.RxUtil;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Scans Bluetooth LE for iBeacon advertisements and reports those whose major and minor match a
 * beacon of the API (fetchBeacons). The scan starts once the beacons are loaded, and only while
 * Bluetooth is on.
 */
public class BeaconScanner extends ScanCallback {

    /** Apple's company id, under which iBeacon frames travel. */
    private static final int APPLE_COMPANY_ID = 0x004C;

    public interface Listener {
        void onBeaconFound(BeaconsDto beacon, int rssi);
    }

    /**
     * EventBus event: BluetoothService found a known beacon in range (rssi in dBm).
     */
    public static class OnBeaconFound {
        public final BeaconsDto beacon;
        public final int rssi;

        public OnBeaconFound(BeaconsDto beacon, int rssi) {
            this.beacon = beacon;
            this.rssi = rssi;
        }
    }

    private final Listener mListener;
    private List<BeaconsDto> mBeacons = Collections.emptyList();
    private Disposable mDisposable;
    private BluetoothLeScanner mScanner;

    public BeaconScanner(Listener listener) {
        mListener = listener;
    }

    public void start() {
        mDisposable = CalixtinaApp.getAppComponent().getDataManager().fetchBeacons(true)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(beacons -> {
                    mBeacons = beacons;
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null && adapter.isEnabled()) {
                        mScanner = adapter.getBluetoothLeScanner();
                        mScanner.startScan(this);
                    }
                }, Timber::e);
    }

    public void stop() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // The platform refuses stopScan once Bluetooth is off; the scan has ended with it then.
        if (mScanner != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            mScanner.stopScan(this);
        }
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        ScanRecord record = result.getScanRecord();
        int[] ids = record == null ? null : parseIBeacon(record.getManufacturerSpecificData(APPLE_COMPANY_ID));
        if (ids == null) {
            return;
        }
        for (BeaconsDto beacon : mBeacons) {
            if (beacon.getMajor() == ids[0] && beacon.getMinor() == ids[1]) {
                mListener.onBeaconFound(beacon, result.getRssi());
            }
        }
    }

    /**
     * {major, minor} of an iBeacon frame, or null for other data. The frame is Apple's manufacturer
     * data: 0x02 0x15, the 16-byte UUID, major and minor (2 bytes each, big-endian), tx power.
     */
    static int[] parseIBeacon(byte[] data) {
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        return new int[]{((data[18] & 0xFF) << 8) | (data[19] & 0xFF), ((data[20] & 0xFF) << 8) | (data[21] & 0xFF)};
    }
}

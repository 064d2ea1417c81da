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
 * Scans Bluetooth LE, once the API's beacons are loaded and while Bluetooth is on, and reports
 * the iBeacons whose major and minor match one of them.
 */
public class BeaconScanner extends ScanCallback {

    public interface Listener {
        void onBeaconFound(BeaconsDto beacon, int rssi);
    }

    /** EventBus event: BluetoothService found a known beacon. */
    public static class OnBeaconFound {
        public final BeaconsDto beacon;

        public OnBeaconFound(BeaconsDto beacon) {
            this.beacon = beacon;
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
        // stopScan is refused once Bluetooth is off; the scan has ended with it then.
        if (mScanner != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            mScanner.stopScan(this);
        }
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        ScanRecord record = result.getScanRecord();
        // 0x004C: Apple's company id, under which iBeacon frames travel.
        int[] ids = record == null ? null : parseIBeacon(record.getManufacturerSpecificData(0x004C));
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
     * {major, minor} of an iBeacon frame (0x02 0x15, 16-byte UUID, big-endian major and minor,
     * tx power), or null for other data.
     */
    private static int[] parseIBeacon(byte[] data) {
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        return new int[]{((data[18] & 0xFF) << 8) | (data[19] & 0xFF), ((data[20] & 0xFF) << 8) | (data[21] & 0xFF)};
    }
}

package com.galtarel.calixtina.data.service.liveOnFire;

import android.content.Context;
import android.content.Intent;

import com.galtarel.calixtina.data.model.dtos.BeaconsDto;
import com.galtarel.calixtina.data.service.BeaconModeService;

/**
 * On-fire mode: each known beacon the main service finds opens its content directly, once.
 */
public class BluetoothLiveOnFireService extends BeaconModeService {

    public static boolean isRunning(Context context) {
        return isRunning(BluetoothLiveOnFireService.class);
    }

    @Override
    protected void onBeaconContent(BeaconsDto beacon, Intent intent) {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

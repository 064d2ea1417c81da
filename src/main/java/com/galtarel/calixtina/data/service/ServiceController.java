/*
 * Listens on the default EventBus for the switch events and turns each into a startService or
 * stopService call. The target is the main BluetoothService or one of the two live modes. One
 * instance is held statically and replaced through register. Switching the main service off also
 * takes both live modes down.
 */
package com.galtarel.calixtina.data.service;

import android.content.Context;
import android.content.Intent;

import com.galtarel.calixtina.data.events.OnForceStopService;
import com.galtarel.calixtina.data.events.OnStartLiveService;
import com.galtarel.calixtina.data.events.OnStartLiveServiceOnFire;
import com.galtarel.calixtina.data.events.OnSwitchButtonServiceEvent;
import com.galtarel.calixtina.data.service.live.BluetoothLiveService;
import com.galtarel.calixtina.data.service.liveOnFire.BluetoothLiveOnFireService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Starts and stops the beacon services on the switch events the screens post.
 */
public class ServiceController {

    /**
     * The currently registered listener. The next register call unregisters and replaces it.
     */
    private static ServiceController sInstance;

    private final Context mContext;

    private ServiceController(Context context) {
        mContext = context;
    }

    /** Called by the application; a new one (as in each Robolectric test) replaces the old listener. */
    public static void register(Context context) {
        if (sInstance != null) {
            EventBus.getDefault().unregister(sInstance);
        }
        // Keeps the application context, so the static instance never holds an Activity alive.
        sInstance = new ServiceController(context.getApplicationContext());
        EventBus.getDefault().register(sInstance);
    }

    /** Off also stops both live modes, which need the main service's scan. */
    @Subscribe
    public void onSwitchService(OnSwitchButtonServiceEvent event) {
        if (event.enable) {
            run(BluetoothService.class, true);
        } else {
            // The event is not read, so null is passed.
            onForceStop(null);
        }
    }

    @Subscribe
    public void onLiveService(OnStartLiveService event) {
        run(BluetoothLiveService.class, event.enable);
    }

    @Subscribe
    public void onLiveOnFireService(OnStartLiveServiceOnFire event) {
        run(BluetoothLiveOnFireService.class, event.enable);
    }

    @Subscribe
    public void onForceStop(OnForceStopService event) {
        // The live modes are stopped first, then the main service that feeds them.
        run(BluetoothLiveService.class, false);
        run(BluetoothLiveOnFireService.class, false);
        run(BluetoothService.class, false);
    }

    /**
     * Builds an explicit intent for the given service class and either starts or stops it.
     */
    private void run(Class<?> service, boolean start) {
        Intent intent = new Intent(mContext, service);
        if (start) {
            // Starting a service that is already running only delivers another start command.
            // Stopping one that is not running does nothing. So the switches need no state check.
            mContext.startService(intent);
        } else {
            mContext.stopService(intent);
        }
    }
}

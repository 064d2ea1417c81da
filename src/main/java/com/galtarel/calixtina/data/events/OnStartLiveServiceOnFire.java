package com.galtarel.calixtina.data.events;

/**
 * EventBus event: switches a beacon service on or off.
 */
public class OnStartLiveServiceOnFire {
    public final boolean enable;

    public OnStartLiveServiceOnFire(boolean enable) {
        this.enable = enable;
    }
}

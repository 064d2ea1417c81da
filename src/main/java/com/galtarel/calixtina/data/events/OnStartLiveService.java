package com.galtarel.calixtina.data.events;

/**
 * EventBus event: switches a beacon service on or off.
 */
public class OnStartLiveService {
    public final boolean enable;

    public OnStartLiveService(boolean enable) {
        this.enable = enable;
    }
}

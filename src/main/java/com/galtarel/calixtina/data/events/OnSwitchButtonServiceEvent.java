package com.galtarel.calixtina.data.events;

/**
 * EventBus event: switches a beacon service on or off.
 */
public class OnSwitchButtonServiceEvent {
    public final boolean enable;

    public OnSwitchButtonServiceEvent(boolean enable) {
        this.enable = enable;
    }
}

package com.galtarel.calixtina.data.events;

/**
 * EventBus event: stops every beacon service at once.
 */
public class OnForceStopService {
}

package com.tuyasmart.stencil.event;

import unnamed.DevNetworkEvent;

/**
 * Hears that a device came back online.
 */
public interface DeviceRelinkEvent {
    void onEvent(DevNetworkEvent event);
}

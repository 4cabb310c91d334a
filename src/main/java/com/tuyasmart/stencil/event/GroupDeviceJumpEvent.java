package com.tuyasmart.stencil.event;

import unnamed.DeviceCacheEvent;

/**
 * Hears that a group's devices were cached, to open the group's panel.
 */
public interface GroupDeviceJumpEvent {
    void onEvent(DeviceCacheEvent event);
}

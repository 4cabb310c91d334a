package com.tuyasmart.stencil.event;

import unnamed.AlarmTimerUpdateEvent;

/**
 * Hears that a device's timers changed.
 */
public interface AlarmTimerEvent {
    void onEvent(AlarmTimerUpdateEvent event);
}

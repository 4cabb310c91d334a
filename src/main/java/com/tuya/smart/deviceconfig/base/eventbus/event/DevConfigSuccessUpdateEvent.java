package com.tuya.smart.deviceconfig.base.eventbus.event;

import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;

/**
 * Hears that more devices were paired after the result page opened.
 */
public interface DevConfigSuccessUpdateEvent {
    void onEvent(DevConfigSuccessUpdateEventModel model);
}

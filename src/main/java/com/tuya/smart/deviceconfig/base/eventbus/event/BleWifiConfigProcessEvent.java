package com.tuya.smart.deviceconfig.base.eventbus.event;

import com.tuya.smart.deviceconfig.searchv2.blewifi.event.ConfigProcessEventModel;

/**
 * Hears the end of a Bluetooth + Wi-Fi pairing run.
 */
public interface BleWifiConfigProcessEvent {
    void onEvent(ConfigProcessEventModel model);
}

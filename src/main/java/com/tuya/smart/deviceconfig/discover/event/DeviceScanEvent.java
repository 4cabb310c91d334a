package com.tuya.smart.deviceconfig.discover.event;

import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;

/**
 * Hears each Bluetooth device found after the first one.
 */
public interface DeviceScanEvent {
    void onEvent(DiscoverDataBean data);
}

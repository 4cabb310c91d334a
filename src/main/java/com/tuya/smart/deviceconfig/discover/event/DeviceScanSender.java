package com.tuya.smart.deviceconfig.discover.event;

import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts a found Bluetooth device to the pages that listen (DeviceScanEvent).
 */
public class DeviceScanSender {
    public static void sendConfigProcess(DiscoverDataBean data) {
        TuyaSdk.getEventBus().post(data);
    }
}

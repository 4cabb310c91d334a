/*
 * Posts a device found after the popup opened onto the SDK event bus for subscribers such as a
 * registered presenter.
 */
package com.tuya.smart.popup.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.popup.bean.NewScanDeviceBean;

public class DeviceScanSender {

    private DeviceScanSender() {
    }

    public static void sendConfigProcess(NewScanDeviceBean deviceScanBean) {
        TuyaSmartSdk.getEventBus().post(deviceScanBean);
    }

}

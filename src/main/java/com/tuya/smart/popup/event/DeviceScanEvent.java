package com.tuya.smart.popup.event;

import com.tuya.smart.popup.bean.NewScanDeviceBean;

/** Receives, from the event bus, a device that the popup scan found after the popup opened. */
public interface DeviceScanEvent {
    void onEvent(NewScanDeviceBean event);
}

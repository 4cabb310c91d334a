package com.tuya.smart.commonbiz.api;

/**
 * A device's state: online, data points, info.
 */
public interface OnDeviceStatusListener {
    void onStatusChanged(String devId, boolean online);

    void onDpUpdate(String devId, String dpStr);

    void onDevInfoUpdate(String devId);
}

package com.tuya.smart.deviceconfig.api;

/**
 * Told when a Bluetooth scan found its first device.
 */
public interface IBleScanResponse {
    void onResponse();
}

package com.tuya.smart.ble.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The Bluetooth scan of device config: nearby devices reported one by one to the listener.
 */
public abstract class BleConfigService extends MicroService {
    /** bundleScan: mesh devices too, not only single Bluetooth ones. */
    public abstract void startLeScan(boolean bundleScan, OnScanListener listener);

    public abstract void stopLeScan();

    /** The Bluetooth device's firmware check (an IFirmwareUpgrade). */
    public abstract Object getFirmwareUpgradeBlePresenter(android.content.Context context, String devId);
}

package com.tuya.smart.ble.api;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

/** What a Bluetooth config scan reports: its start and end, and each new device found. */
public interface OnScanListener {
    void onScanStart();

    /** The scan was stopped before its time ran out. */
    void onScanStop();

    /** The scan's time ran out. */
    void onScanOver();

    void onNewDevice(ScanDeviceBean bean);
}

// Stand-in for the vendor's device SDK: com.tuya.smart.android.ble.api.ScanType (which Bluetooth devices a scan reports).
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE,
    MESH,
    SIG_MESH
}

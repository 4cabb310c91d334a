// Stand-in for Tuya device SDK: com.tuya.smart.android.ble.api.ScanType.
package com.tuya.smart.android.ble.api;

public enum ScanType {
}

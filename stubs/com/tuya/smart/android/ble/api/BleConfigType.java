// Stand-in for Tuya device SDK: com.tuya.smart.android.ble.api.BleConfigType.
package com.tuya.smart.android.ble.api;

public enum BleConfigType {
}

// Stand-in for Tuya device SDK: com.tuya.smart.android.ble.api.OnBleUpgradeListener.
package com.tuya.smart.android.ble.api;

public interface OnBleUpgradeListener {
}

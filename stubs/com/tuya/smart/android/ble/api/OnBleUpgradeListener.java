// Stand-in for the vendor's device SDK: com.tuya.smart.android.ble.api.OnBleUpgradeListener.
package com.tuya.smart.android.ble.api;

public interface OnBleUpgradeListener {
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String code, String msg);
}

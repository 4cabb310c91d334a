package com.tuya.smart.bleconfig.model;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

/** A Bluetooth device's firmware: the cloud's offer (1001/1002), the package fetched and checked (1004/1003). */
public interface IFirmwareUpgradeBLEModel {
    void bleFirmwareUpgradeCheck(String devId, String data);

    void downloadUpgradePackage(BLEUpgradeBean bean);

    void onDestroy();
}

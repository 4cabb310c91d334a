package com.tuya.smart.bleconfig.model;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.List;

/** The BLE scan screen's model: scans, keeps the devices found, and starts their config. */
public interface IBLEConfigModel {
    void startConfig(ScanDeviceBean bleDevice);

    void startConfig(List<ScanDeviceBean> list, String configType, int backMode);

    void jumpToSuccessFragment(String mac, String startTime, String type, String pid, String uuid, String icon);

    void clearData();

    void requestScan();

    List<ScanDeviceBean> getBLEDevList();

    void setBindData(String id);
}

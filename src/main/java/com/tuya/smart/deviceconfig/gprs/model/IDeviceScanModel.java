package com.tuya.smart.deviceconfig.gprs.model;

/**
 * Binds a scanned GPRS or NB device.
 */
public interface IDeviceScanModel {
    void deviceGprsBind(String name, String uuid);

    void deviceNbBind(long homeId, String deviceUuid);

    void onDestroy();
}

package com.tuya.smart.panel.base.model;

/**
 * Loads a device's base information rows.
 */
public interface IDevInfoModel {
    void getData(String devId);

    void onDestroy();
}

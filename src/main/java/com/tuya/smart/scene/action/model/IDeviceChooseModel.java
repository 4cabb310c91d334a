/*
 * Contract for loading devices by type or from a Zigbee gateway, and for looking up a device's
 * panel uiid.
 */
package com.tuya.smart.scene.action.model;

public interface IDeviceChooseModel {
    void onDestroy();
    void getDevList(int type);
    String getPanelUiid(String devId);
    void getZigbeeDevList(String gwId);
}

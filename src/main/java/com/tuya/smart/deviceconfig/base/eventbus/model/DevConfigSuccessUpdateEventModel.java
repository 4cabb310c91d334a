/*
 * Event payload holding one device id; the shown sender posts it without setting any id.
 */
package com.tuya.smart.deviceconfig.base.eventbus.model;

public class DevConfigSuccessUpdateEventModel {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}

package com.tuya.smart.deviceconfig.base.bean;

/**
 * The category of a paired device (door sensors ask for their area).
 */
public class DeviceAreaBean {
    private String devId;
    private String category;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}

/*
 * Describes one device in the do-not-disturb device list as a plain JavaBean: its id, display name
 * and icon URL. It has no logic of its own.
 */
package com.tuya.smart.personal.base.bean.nodisturb;

/**
 * A device that do-not-disturb can silence.
 */
public class NodisturbDevicesBean {
    /**
     * Identifies the device. The name and icon serve only for display.
     */
    private String devId;
    private String devName;
    private String iconUrl;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}

/*
 * Holds one device's offline reminder state as the cloud returns it;
 * PanelMoreBusiness.getOffLineWarnStatus reads a list of these.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A device's offline reminder setting: on or off.
 */
public class OffLineStatusBean {
    private String devId;
    private boolean enabled;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

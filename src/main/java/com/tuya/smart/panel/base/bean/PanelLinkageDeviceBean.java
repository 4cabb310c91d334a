/*
 * Holds one device entry as returned by LinkBusiness.getSwitchMultidevList;
 * PanelDevicesChooseModel turns each into a PanelDeviceBean, and activeTime becomes that bean's
 * time.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A device of the home that can join a multi-control group (tuya.m.linkage.dev.list, multiControlGroup).
 */
public class PanelLinkageDeviceBean {
    private String devId;
    private String name;
    private String iconUrl;
    private long activeTime;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public long getActiveTime() { return activeTime; }
    public void setActiveTime(long activeTime) { this.activeTime = activeTime; }
}

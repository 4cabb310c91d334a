/*
 * Mutable payload for a panel-open event, carrying a device id and a group id;
 * EventSender.notifyPanelOpen builds it and posts it on the SDK event bus.
 */
package com.tuya.smart.panelcaller.event.type;

public class PaneOpenEventModel {

    public PaneOpenEventModel(String devId, long groupId) {
        this.devId = devId;
        this.groupId = groupId;
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }

    private String devId;
    private long groupId;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}

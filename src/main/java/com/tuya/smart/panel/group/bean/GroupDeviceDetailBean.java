/*
 * Mutable holder that pairs an SDK DeviceBean with the list screen's selection flag, its online
 * state, its product id, and its home and room names. The list screen reads the name from the
 * DeviceBean, uses the checked and online flags for each CheckBox, and uses the room name for the
 * label. Fields start at Java's defaults, null or false.
 */
package com.tuya.smart.panel.group.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device of the group device list: the device, whether it is checked, online, and where it is.
 */
public class GroupDeviceDetailBean {
    private DeviceBean deviceBean;
    /**
     * Copied into the row's CheckBox on every refresh of the list screen.
     */
    private boolean checked;
    private boolean online;
    private String productId;
    private String belongHomeName;
    /**
     * When this is null, the list screen's label gets no room suffix.
     */
    private String belongRoomName;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }
}

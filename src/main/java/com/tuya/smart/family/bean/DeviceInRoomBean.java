/*
 * One entry in a room's contents, used for devices and groups alike; type holds the number from
 * BizParentTypeEnum, 5 for a group and 6 for a device.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A device or group (type, see BizParentTypeEnum) in a room.
 */
public class DeviceInRoomBean implements Serializable {
    /**
     * For a device this is the device id; for a group it is the group's numeric id written as a
     * string, so group 42 becomes "42".
     */
    private String id;
    private String name;
    /**
     * Name of the room that holds the entry, copied onto each entry so an entry taken out of its
     * room still carries the room's name.
     */
    private String roomName;
    private int type;
    private String iconUrl;
    private int displayOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}

package com.tuya.smart.familydevices.bean;

/**
 * One row of the device order screen: a device or a group of the home (type is the
 * BizParentTypeEnum type), with the name of the room that holds it.
 */
public class DeviceRoomBean {
    private String id;
    private String name;
    private int type;
    private String iconUrl;
    private String roomName;
    private int displayOrder;
    private int homeDisplayOrder;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public int getDisplayOrder() { return displayOrder; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
    public int getHomeDisplayOrder() { return homeDisplayOrder; }
    public void setHomeDisplayOrder(int homeDisplayOrder) { this.homeDisplayOrder = homeDisplayOrder; }
}

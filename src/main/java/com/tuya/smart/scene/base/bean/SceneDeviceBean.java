/*
 * Carries one device or group as plain mutable fields, with getters and setters and no other
 * logic. The group flag, groupId and groupName sit beside devId, so one bean shape serves both a
 * device and a group, and nothing here checks that these fields agree.
 */
package com.tuya.smart.scene.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device or group offered as an action or condition target, with the rooms it belongs to (-1: no room).
 */
public class SceneDeviceBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String defaultUrl;
    /**
     * A primitive long, so it reads 0 rather than null when no group was set.
     */
    private long groupId;
    private String groupName;
    private boolean group;
    private String roomName;
    /**
     * Starts empty rather than null, and the getter returns this same list, so callers can add
     * room ids in place; a null passed to the setter makes the getter return null.
     */
    private List<Long> roomBelongList = new ArrayList<>();
    /**
     * A primitive long that reads 0 until set.
     */
    private long time;


    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public void setRoomBelongList(List<Long> roomBelongList) {
        this.roomBelongList = roomBelongList;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * Holds the home's sync groups, each with its own device list, and a separate list of devices the
 * device can sync with. Flags on the groups and devices record membership and what is checked on
 * screen. The nested objects are linked only by the lists that hold them. clone descends two
 * levels, from the bean to its groups to their devices.
 */
package com.tuya.smart.panel.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sync-control choices of a device (tuya.m.linkage.multi.control.list 2.0): the home's sync groups (the device's
 * own flagged currentGroup) and the devices it can sync with. clone() copies the lists and their items, so a copy
 * keeps the state it was taken in.
 */
public class DeviceSyncControlBean implements Cloneable {
    /**
     * Both lists start out empty, so a new bean returns non-null lists. clone iterates over both,
     * so neither may be set to null before it is called.
     */
    private List<GroupInfo> mcGroups = new ArrayList<>();
    private List<DeviceInfo> deviceList = new ArrayList<>();

    public List<GroupInfo> getMcGroups() { return mcGroups; }
    /**
     * Keeps the caller's list itself without copying it, so later edits to that list show here.
     */
    public void setMcGroups(List<GroupInfo> mcGroups) { this.mcGroups = mcGroups; }
    public List<DeviceInfo> getDeviceList() { return deviceList; }
    public void setDeviceList(List<DeviceInfo> deviceList) { this.deviceList = deviceList; }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly, so the two list references are replaced next to
        // keep the copy from sharing them.
        DeviceSyncControlBean copy = (DeviceSyncControlBean) super.clone();
        copy.mcGroups = new ArrayList<>();
        // Cloning each group also clones that group's devices. For example, 2 groups of 3 devices
        // plus 4 entries in deviceList give 2 group copies, 6 device copies inside the groups and
        // 4 device copies at the top.
        for (GroupInfo g : mcGroups) copy.mcGroups.add((GroupInfo) g.clone());
        copy.deviceList = new ArrayList<>();
        // A DeviceInfo object that the original holds both in a group and in deviceList becomes
        // two separate objects in the copy.
        for (DeviceInfo d : deviceList) copy.deviceList.add((DeviceInfo) d.clone());
        return copy;
    }

    /** A sync group: its devices; currentGroup when the device is in it, currentDev when it is checked on screen. */
    public static class GroupInfo implements Cloneable {
        private long id;
        private String groupName;
        private boolean currentGroup;
        private boolean currentDev;
        private List<DeviceInfo> devices = new ArrayList<>();

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getGroupName() { return groupName; }
        public void setGroupName(String groupName) { this.groupName = groupName; }
        public boolean isCurrentGroup() { return currentGroup; }
        public void setCurrentGroup(boolean currentGroup) { this.currentGroup = currentGroup; }
        public boolean isCurrentDev() { return currentDev; }
        public void setCurrentDev(boolean currentDev) { this.currentDev = currentDev; }
        public List<DeviceInfo> getDevices() { return devices; }
        public void setDevices(List<DeviceInfo> devices) { this.devices = devices; }

        @Override
        public Object clone() throws CloneNotSupportedException {
            GroupInfo copy = (GroupInfo) super.clone();
            // Unlike the top-level lists, a null device list is allowed here: the shallow copy
            // keeps it null.
            if (devices != null) {
                copy.devices = new ArrayList<>();
                for (DeviceInfo d : devices) copy.devices.add((DeviceInfo) d.clone());
            }
            return copy;
        }
    }

    /** A device; currentDev when it is checked on screen. */
    public static class DeviceInfo implements Cloneable {
        private String devId;
        private String name;
        private String devName;
        private String iconUrl;
        private boolean currentDev;

        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getDevName() { return devName; }
        public void setDevName(String devName) { this.devName = devName; }
        public String getIconUrl() { return iconUrl; }
        public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
        public boolean isCurrentDev() { return currentDev; }
        public void setCurrentDev(boolean currentDev) { this.currentDev = currentDev; }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // All fields are Strings or a boolean, and Strings are immutable, so the shallow copy
            // is already a full copy.
            return super.clone();
        }
    }
}

package com.tuya.smart.ipc.camera.clouddisk.bean;

import java.util.List;

/** A cloud disk's cameras: how many it may take, how many use it, and each camera's switch. */
public class DiskPropertyBean {
    private int deviceCount;
    private int usedDeviceCount;
    private List<DiskSubIdPropertyBean> propertyList;

    public int getDeviceCount() { return deviceCount; }
    public void setDeviceCount(int deviceCount) { this.deviceCount = deviceCount; }
    public int getUsedDeviceCount() { return usedDeviceCount; }
    public void setUsedDeviceCount(int usedDeviceCount) { this.usedDeviceCount = usedDeviceCount; }
    public List<DiskSubIdPropertyBean> getPropertyList() { return propertyList; }
    public void setPropertyList(List<DiskSubIdPropertyBean> propertyList) { this.propertyList = propertyList; }
}

// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.HomeBean (a home with its rooms, devices and groups).
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import java.util.List;

public class HomeBean {
    private List<com.tuya.smart.sdk.bean.BlueMeshBean> meshList;
    private List<com.tuya.smart.sdk.bean.SigMeshBean> sigMeshList;
    private long homeId;
    private String name;
    private String geoName;
    private double lon;
    private double lat;
    private boolean admin;
    private int role;
    private int homeStatus;
    private String inviteName;
    private String background;
    private List<RoomBean> rooms = new java.util.ArrayList<>();
    private List<DeviceBean> deviceList = new java.util.ArrayList<>();
    private List<GroupBean> groupList = new java.util.ArrayList<>();
    private List<DeviceBean> sharedDeviceList = new java.util.ArrayList<>();
    private List<GroupBean> sharedGroupList = new java.util.ArrayList<>();

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    public List<DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public void setSharedDeviceList(List<DeviceBean> sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }

    public List<GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }

    public void setSharedGroupList(List<GroupBean> sharedGroupList) {
        this.sharedGroupList = sharedGroupList;
    }

    public List<com.tuya.smart.sdk.bean.BlueMeshBean> getMeshList() {
        return meshList;
    }

    public void setMeshList(List<com.tuya.smart.sdk.bean.BlueMeshBean> meshList) {
        this.meshList = meshList;
    }

    public List<com.tuya.smart.sdk.bean.SigMeshBean> getSigMeshList() {
        return sigMeshList;
    }

    public void setSigMeshList(List<com.tuya.smart.sdk.bean.SigMeshBean> sigMeshList) {
        this.sigMeshList = sigMeshList;
    }
}

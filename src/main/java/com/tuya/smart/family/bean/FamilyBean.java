/*
 * Serializable value object for one home, built from the home SDK's HomeBean by the models and
 * changed in place when a save succeeds.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A home as the family screens show it: name, place, status (3: the user refused the invitation)
 * and its rooms.
 */
public class FamilyBean implements Serializable {
    private long homeId;
    private String familyName;
    /**
     * Filled from the home's geoName in the models shown.
     */
    private String address;
    private double lat;
    private double lon;
    private String inviteName;
    /**
     * The home's homeStatus as the SDK gives it; NoFamilyModel treats 1 as an invitation not yet
     * answered.
     */
    private int familyStatus;
    /**
     * Null unless filled; RoomManageModel.getDefaultFamilyBean sets it only when the home's detail
     * is present, so readers must handle null.
     */
    private List<TRoomBean> rooms;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public int getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(int familyStatus) {
        this.familyStatus = familyStatus;
    }

    public List<TRoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<TRoomBean> rooms) {
        this.rooms = rooms;
    }
}

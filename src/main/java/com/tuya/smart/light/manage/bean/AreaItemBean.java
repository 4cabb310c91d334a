/*
 * Serializable holder that pairs a room id with a device count; both can be set together through
 * the two-argument constructor or separately through setters, and toString prints both.
 */
package com.tuya.smart.light.manage.bean;

import java.io.Serializable;

public class AreaItemBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3384578581042977683L;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    private long roomId;
    private int mDevicesNum;

    public AreaItemBean(long roomId, int mDevicesNum) {
        this.roomId = roomId;
        this.mDevicesNum = mDevicesNum;
    }

    public int getmDevicesNum() {
        return mDevicesNum;
    }

    public void setmDevicesNum(int mDevicesNum) {
        this.mDevicesNum = mDevicesNum;
    }

    public AreaItemBean() {
    }

    @Override
    public String toString() {
        return "AreaItemBean{" +
                "roomId=" + roomId +
                ", mDevicesNum=" + mDevicesNum +
                '}';
    }
}

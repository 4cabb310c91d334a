/*
 * Serializable room of a home; when RoomManageModel builds it, ids holds the room's groups
 * followed by its devices.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A room of a home with the devices and groups in it (ids).
 */
public class TRoomBean implements Serializable {
    /**
     * The order of these ids in a list is the order sent to sortRoom when rooms are saved.
     */
    private long roomId;
    private String name;
    private String background;
    private List<DeviceInRoomBean> ids;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<DeviceInRoomBean> getIds() {
        return ids;
    }

    public void setIds(List<DeviceInRoomBean> ids) {
        this.ids = ids;
    }
}

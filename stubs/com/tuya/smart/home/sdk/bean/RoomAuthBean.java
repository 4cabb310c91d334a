// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.RoomAuthBean (whether a member may use a room).
package com.tuya.smart.home.sdk.bean;

public class RoomAuthBean {
    private long roomId;
    private String name;
    private boolean auth;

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

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}

package com.tuyasmart.stencil.bean;

import android.text.TextUtils;

/**
 * A room page of a device list: id (-1 for all devices) and name. Two beans are equal when both
 * are, so a renamed room counts as a change.
 */
public class RoomUIBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoomUIBean)) {
            return false;
        }
        RoomUIBean other = (RoomUIBean) o;
        return id == other.id && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}

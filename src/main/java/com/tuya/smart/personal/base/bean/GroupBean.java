package com.tuya.smart.personal.base.bean;

/**
 * The home (family) that a device or scene of a message belongs to.
 */
public class GroupBean {
    private long gid;
    private String name;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

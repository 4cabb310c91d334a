/*
 * Plain pair of a device id and a name; unlike the other beans it is not Serializable.
 */
package com.tuya.smart.family.bean;

/**
 * A device a home member may use.
 */
public class MemberDeviceBean {
    private String devId;
    private String name;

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
}

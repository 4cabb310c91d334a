/*
 * Event payload holding one home identifier, set at construction and replaceable through the
 * setter.
 */
package com.tuya.smart.family.event;

public class AddMemberEventModel {

    private long homeId;

    public AddMemberEventModel(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }
}

package com.tuya.smart.family.bean;

/**
 * A room name offered when a home is made, and whether it is chosen.
 */
public class RoomCheckBean {
    public String name;
    public boolean sel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}

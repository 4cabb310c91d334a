/*
 * Checkable room entry for the room list, holding its own RoomBean built from a given room. The
 * model later replaces the device list on this RoomBean with a filtered list, and doing so never
 * calls a setter on the RoomBean that was passed in.
 */
package com.tuya.smart.light.group.base;

import com.tuya.smart.home.sdk.bean.RoomBean;

public class GroupCheckBean {
    private boolean checked;
    private RoomBean roomBean = new RoomBean();


    /**
     * Fills the separate RoomBean field by field from the argument, so the argument must be
     * non-null.
     */
    public GroupCheckBean(RoomBean roomBean) {
        this.roomBean.setBackground(roomBean.getBackground());
        this.roomBean.setDeviceList(roomBean.getDeviceList());
        this.roomBean.setGroupList(roomBean.getGroupList());
        this.roomBean.setDisplayOrder(roomBean.getDisplayOrder());
        this.roomBean.setName(roomBean.getName());
        this.roomBean.setRoomId(roomBean.getRoomId());
        this.roomBean.setSel(roomBean.isSel());
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }
}

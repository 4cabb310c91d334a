/*
 * Wraps a room with a checked flag for a single-choice room list. The flag starts false and
 * changes only through its setter.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.RoomBean;

/**
 * 房间list项
 *
 */
public class RoomCheckBean {
    private boolean checked;
    private RoomBean roomBean;

    /**
     * Builds a new RoomBean and copies seven fields from the argument into it instead of keeping
     * the argument, so setters called later on this copy leave the caller's RoomBean unchanged; a
     * null argument throws NullPointerException.
     */
    public RoomCheckBean(RoomBean roomBean) {
        this.roomBean = new RoomBean();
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

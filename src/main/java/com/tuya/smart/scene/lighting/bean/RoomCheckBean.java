/*
 * Pairs a room with a checked flag, which starts false. The constructor fills its own new RoomBean
 * field by field from the given room rather than keeping that object, while setRoomBean stores the
 * given object itself.
 */
package com.tuya.smart.scene.lighting.bean;

import com.tuya.smart.home.sdk.bean.RoomBean;

public class RoomCheckBean {

    private RoomBean roomBean = new RoomBean();
    private boolean checked;

    /**
     * Only these seven fields carry over; any other RoomBean field keeps its default.
     */
    public RoomCheckBean(RoomBean roomBean) {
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

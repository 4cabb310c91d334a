package com.tuya.smart.homepage.view.light.bean;

import android.text.TextUtils;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the lamp arrangement: a room heading (room id, title, its lamps, open or folded), or
 * a lamp (a device or a group) of a room.
 */
public class ItemBean {
    private long roomId;
    private String title;
    private DeviceBean data;
    private GroupBean groupBean;
    private int displayOrder;
    private boolean open;
    private List<ItemBean> subItem = new ArrayList<>();

    public ItemBean() {
    }

    /**
     * A copy that shares the lamp beans and the room's list of lamps.
     */
    public ItemBean(ItemBean other) {
        roomId = other.roomId;
        title = other.title;
        data = other.data;
        groupBean = other.groupBean;
        displayOrder = other.displayOrder;
        open = other.open;
        subItem = other.subItem;
    }

    public boolean isHead() {
        return data == null && groupBean == null;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DeviceBean getData() {
        return data;
    }

    public void setData(DeviceBean data) {
        this.data = data;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<ItemBean> getSubItem() {
        return subItem;
    }

    public void setSubItem(List<ItemBean> subItem) {
        this.subItem = subItem;
    }

    /**
     * A copy equals its original: the same room heading, or the same lamp.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemBean)) {
            return false;
        }
        ItemBean other = (ItemBean) o;
        return data == other.data && groupBean == other.groupBean && roomId == other.roomId
                && TextUtils.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return (int) roomId + (data != null ? data.hashCode() : 0) + (groupBean != null ? groupBean.hashCode() : 0);
    }
}

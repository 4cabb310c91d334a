/*
 * Carries one pickable device for the room-paged picker list, built by PanelDevicesChooseModel
 * from cloud linkage entries. getId, updateByOther and getCopy let the list match, refresh and
 * snapshot entries by devId.
 */
package com.tuya.smart.panel.base.bean;

import com.tuyasmart.stencil.bean.IDevUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the picker's room pages (devId "-1" marks an empty page): name, icon, when it joined the home, its rooms.
 */
public class PanelDeviceBean implements IDevUIBean {
    private String devId;
    private String name;
    private String iconUrl;
    private long time;
    private List<Long> roomBelongList = new ArrayList<>();

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public List<Long> getRoomBelongList() { return roomBelongList; }

    @Override
    public String getId() {
        return devId;
    }

    @Override
    public void updateByOther(IDevUIBean other) {
        // The cast assumes other is a PanelDeviceBean, so any other IDevUIBean throws
        // ClassCastException; devId is not taken over, so the bean keeps its identity.
        PanelDeviceBean o = (PanelDeviceBean) other;
        name = o.name;
        iconUrl = o.iconUrl;
        time = o.time;
        // A new list, so later changes to the source's rooms don't reach this bean.
        roomBelongList = new ArrayList<>(o.roomBelongList);
    }

    @Override
    public IDevUIBean getCopy() {
        PanelDeviceBean copy = new PanelDeviceBean();
        // devId is set by hand first because updateByOther leaves it out.
        copy.devId = devId;
        copy.updateByOther(this);
        return copy;
    }
}

/*
 * Mutable holder filled field by field through setters. roomBelongList and dpList start empty,
 * have no setters and are returned by reference, so callers fill them in place through the
 * getters. The group and device tests delegate to ConfigUtil on the UI id. bleOnlineStatus
 * defaults to INVISIBLE and switchStatus to 0, so a tile built without those setters reads as
 * having no Bluetooth badge and no switch.
 */
package com.tuya.smart.homepage.view.bean;

import com.tuya.smart.homepage.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A device or group tile of the home list, built by the home data managers from the cached home.
 * The id is "dev-" + devId or "group-" + groupId. switchStatus: 0 no switch, 1 on, 2 off.
 */
public class HomeItemUIBean implements IDevUIBean {
    private String id;
    private String name;
    private String iconUrl;
    private String category;
    /**
     * HomeUIBeanDiffCallBack compares this flag. NaMultiStyleDevDelegate draws offline tiles at
     * half opacity and hides their switch.
     */
    private boolean online;
    private boolean shared;
    private boolean upgrading;
    /**
     * NaMultiStyleDevDelegate shows this as the tile's second line when it is non-empty, and shows
     * roomBelong in its place otherwise.
     */
    private String statusTip;
    private String roomBelong;
    /**
     * Room ids the tile belongs to. RoomDevAdapter.filter keeps the tile on a room page only when
     * this list contains that page's room id, so a tile with an empty list appears on no room
     * page.
     */
    private List<Long> roomBelongList = new ArrayList<>();
    /**
     * NaMultiStyleDevDelegate treats only 1 as on, so 0 and 2 both render an unselected switch
     * when the switch is shown.
     */
    private int switchStatus;
    private MonitorUIBean monitorUIBean;
    private boolean showAllSubItems;
    private BleOnlineStatus bleOnlineStatus = BleOnlineStatus.INVISIBLE;
    private int homeDisplayOrder;
    private long time;
    private List<ClientDpUiBean> dpList = new ArrayList<>();

    /**
     * Static form for a bare UI id; the instance isGroup below applies the same test to this
     * tile's own id.
     */
    public static boolean isDevice(String uiId) {
        return ConfigUtil.isDevice(uiId);
    }

    public static boolean isGroup(String uiId) {
        return ConfigUtil.isGroup(uiId);
    }

    public boolean isGroup() {
        return ConfigUtil.isGroup(id);
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public String getRoomBelong() {
        return roomBelong;
    }

    public void setRoomBelong(String roomBelong) {
        this.roomBelong = roomBelong;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this tile.
     */
    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public MonitorUIBean getMonitorUIBean() {
        return monitorUIBean;
    }

    public void setMonitorUIBean(MonitorUIBean monitorUIBean) {
        this.monitorUIBean = monitorUIBean;
    }

    public boolean isShowAllSubItems() {
        return showAllSubItems;
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        this.showAllSubItems = showAllSubItems;
    }

    public BleOnlineStatus getBleOnlineStatus() {
        return bleOnlineStatus;
    }

    public void setBleOnlineStatus(BleOnlineStatus bleOnlineStatus) {
        this.bleOnlineStatus = bleOnlineStatus;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<ClientDpUiBean> getDpList() {
        return dpList;
    }
}

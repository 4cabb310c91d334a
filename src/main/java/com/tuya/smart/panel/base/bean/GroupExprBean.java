/*
 * Carries a group's id, name, type and member rows, where each row names one device and the switch
 * data point of that device that belongs to the group.
 */
package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * A multi-control group as the app saves it (tuya.m.linkage.multi.control.save, groupExpr).
 */
public class GroupExprBean {
    private long id;
    private String groupName;
    private int groupType;
    /**
     * Null until set, since no default list is given.
     */
    private List<GroupDetailBean> groupDetail;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public int getGroupType() { return groupType; }
    public void setGroupType(int groupType) { this.groupType = groupType; }
    public List<GroupDetailBean> getGroupDetail() { return groupDetail; }
    /**
     * Stores the caller's list without copying it; the setter is named differently from the getter
     * getGroupDetail.
     */
    public void setGroupDetailBeans(List<GroupDetailBean> groupDetail) { this.groupDetail = groupDetail; }

    /** One member row: a device's switch data point (id 0 for a new member). */
    public static class GroupDetailBean {
        private long id;
        private String devId;
        /**
         * Paired with devId, this names which switch of that device the row stands for.
         */
        private int dpId;
        /**
         * The same place in the other group shape (GroupMutilExprBean) is called dpName.
         */
        private String switchName;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public int getDpId() { return dpId; }
        public void setDpId(int dpId) { this.dpId = dpId; }
        public String getSwitchName() { return switchName; }
        public void setSwitchName(String switchName) { this.switchName = switchName; }
    }
}

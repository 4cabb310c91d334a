/*
 * Carries a group's id, name, enabled flag and member rows, each naming a device and one of its
 * data points. It differs from GroupExprBean in having enabled instead of groupType, and in
 * calling the point's name dpName instead of switchName.
 */
package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * A multi-control group as the cloud keeps it: switch data points of several devices that switch together.
 */
public class GroupMutilExprBean {
    private long id;
    private String groupName;
    /**
     * No groupType is carried here, only whether the group is on.
     */
    private boolean enabled;
    /**
     * Null until set; callers must check it before iterating.
     */
    private List<GroupDetailBean> groupDetail;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public List<GroupDetailBean> getGroupDetail() { return groupDetail; }
    public void setGroupDetail(List<GroupDetailBean> groupDetail) { this.groupDetail = groupDetail; }

    /** One member: a device's switch data point. */
    public static class GroupDetailBean {
        /**
         * The member row's own id, separate from the group id above.
         */
        private long id;
        private String devId;
        private int dpId;
        /**
         * Holds what GroupExprBean.GroupDetailBean calls switchName.
         */
        private String dpName;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public int getDpId() { return dpId; }
        public void setDpId(int dpId) { this.dpId = dpId; }
        public String getDpName() { return dpName; }
        public void setDpName(String dpName) { this.dpName = dpName; }
    }
}

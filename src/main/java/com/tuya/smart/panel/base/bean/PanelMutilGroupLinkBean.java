package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * The multi-control group of one switch data point (null when it is in none) and the rules that use the device.
 */
public class PanelMutilGroupLinkBean {
    private GroupMutilExprBean multiGroup;
    private List<PanelMutilExprParentRules> parentRules;

    public GroupMutilExprBean getMultiGroup() { return multiGroup; }
    public void setMultiGroup(GroupMutilExprBean multiGroup) { this.multiGroup = multiGroup; }
    public List<PanelMutilExprParentRules> getParentRules() { return parentRules; }
    public void setParentRules(List<PanelMutilExprParentRules> parentRules) { this.parentRules = parentRules; }
}

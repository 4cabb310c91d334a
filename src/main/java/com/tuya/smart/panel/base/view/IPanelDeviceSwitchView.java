package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.MenuSwitchBean;

import java.util.List;

/** The switches of a device: in multi-control groups, in rules, and free ones. */
public interface IPanelDeviceSwitchView {
    void updateMcGroupsItemList(List<MenuSwitchBean> items);

    void updateParentRulesItemList(List<MenuSwitchBean> items);

    void updateDatapointsItemList(List<MenuSwitchBean> items);

    void panelHideLoading();
}

package com.tuya.smart.panel.group.view;

import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;

import java.util.List;

/**
 * The list of devices that can be members of a group, each checked when it is (or will be) one.
 */
public interface IGroupDeviceListView {
    void loadStart();

    void loadFinish();

    void updateDeviceList(List<GroupDeviceDetailBean> devices);

    List<GroupDeviceDetailBean> getDeviceList();

    void refreshList();

    void finishActivity();
}

/*
 * Declares the callbacks a light-group view implements: refreshing icons or offering them in a
 * dialog, reporting a join result, listing area entries, and toggling a button.
 */
package com.tuya.smart.light.group.view;

import com.tuya.smart.interior.device.bean.GroupIcon;
import com.tuya.smart.light.group.base.GroupCheckBean;

import java.util.List;

public interface ILightGroupView {
    void refreshIcons(List<GroupIcon> icons);

    void joinGroup(boolean success);

    void showAreas(List<GroupCheckBean> groupCheckBeans);

    void showIconDialog(List<GroupIcon> icons);

    void disableButton();

    void enableButton();
}

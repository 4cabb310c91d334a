package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.PanelDeviceBean;

import java.util.List;

/** The devices to choose from, by room. */
public interface IPanelDevicesChooseView {
    void updateData(List rooms, List<PanelDeviceBean> devices);

    void getDataFail(String error);
}

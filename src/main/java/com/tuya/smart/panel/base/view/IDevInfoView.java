package com.tuya.smart.panel.base.view;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The base information of a device or group: its rows (id, network, time zone...) and picture.
 */
public interface IDevInfoView {
    void updateData(List<MenuBean> items);

    void updateDeviceImg(String devId, String imageUrl);
}

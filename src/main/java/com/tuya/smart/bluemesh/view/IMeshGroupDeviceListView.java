package com.tuya.smart.bluemesh.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** The mesh group picker, as its presenter drives it. */
public interface IMeshGroupDeviceListView {
    void updateAddDeviceList(List<DeviceBean> selected, List<DeviceBean> unselected);

    void loadFinish();

    void finishActivity();
}

/*
 * Declares the device-list model's two operations, loading a home's devices and saving their
 * order, and the Message codes its results are posted with for the presenter to dispatch.
 */
package com.tuya.smart.familydevices.model;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.List;

public interface IFamilyDeviceModel {
    int WHAT_MSG_GET_DEVICES_FAIL = 1;
    int WHAT_MSG_GET_DEVICES_SUCCESS = 2;
    int WHAT_MSG_DEVICES_SORT_SUCCESS = 3;
    int WHAT_MSG_DEVICES_SORT_FAIL = 4;

    /**
     * 获得家庭下设备列表
     * @param homeId HomeId
     */
    void getFamilyDevicesList(long homeId);

    /**
     * 对设备进行排序
     * @param deviceInHomeBeanList 家庭下设备
     */
    void sortFamilyDevices(List<DeviceAndGroupInHomeBean> deviceInHomeBeanList);
}

package com.tuya.smart.familydevices.view;

import com.tuya.smart.familydevices.bean.DeviceRoomBean;

import java.util.List;

/** The device order screen, as its presenter drives it. */
public interface IFamilyDevicesView {
    void getFamilyDevices(List<DeviceRoomBean> devices);

    void getFamilyDevicesFail();

    void updateFamilyDevicesListSuccess();

    void updateFamilyDevicesListFail(String error, String errorMsg);
}

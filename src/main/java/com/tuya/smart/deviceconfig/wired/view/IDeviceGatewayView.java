package com.tuya.smart.deviceconfig.wired.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The list of the home's gateways to add a sub-device to.
 */
public interface IDeviceGatewayView {
    void updateGateWayList(List<DeviceBean> gateways);
}

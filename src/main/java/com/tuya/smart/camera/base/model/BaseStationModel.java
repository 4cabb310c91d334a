/*
 * Gives station models the shared data-point manager under a second name, and reads the name,
 * online and share state fresh from the device cache.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/** Base of the models of a base station (a gateway of cameras), worked through its data points. */
public abstract class BaseStationModel extends BaseMqttModel {
    protected ITuyaMqttCameraDeviceManager mDeviceControl;

    public BaseStationModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // This is the same object as mDeviceManager, so it is null when the device was unknown at
        // construction.
        mDeviceControl = mDeviceManager;
    }

    public String getDeviceName() {
        // Looked up on each call, so a renamed or removed device shows at once; a missing device
        // gives "" here and false in the two checks below.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        return bean == null ? "" : bean.getName();
    }

    public boolean inOnline() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        return bean != null && Boolean.TRUE.equals(bean.getIsOnline());
    }

    public boolean isShare() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        return bean != null && Boolean.TRUE.equals(bean.getIsShare());
    }
}

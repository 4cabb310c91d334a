/*
 * Shared base for the camera settings models. The constructor looks up the device bean by id and,
 * only if it is found, creates the MQTT device manager and the firmware manager. It then registers
 * on the SDK event bus so that camera notifications reach onEventMainThread. Subclasses must cope
 * with a null mCameraDevice for an unknown device, and onDestroy unregisters from the bus and
 * releases the device manager before the base model is torn down.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Base of the camera settings models: the camera's device bean, its data-point features and its
 * firmware manager (none when the camera is unknown), and the camera events of this model.
 */
public class BasePanelMoreModel extends BaseModel implements IPanelMoreModel, CameraNotifyEvent {
    protected DeviceBean mDeviceBean;
    protected ITuyaMqttCameraDeviceManager mCameraDevice;
    protected IIPCOTAManager mFirmwareManager;
    protected boolean mIsRemoving;

    public BasePanelMoreModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        // A missing bean leaves both managers null for the whole life of the model.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean != null) {
            mCameraDevice = new MqttIPCCameraDeviceManager(devId, this);
            mFirmwareManager = new IIPCOTAManager(devId, this);
        }
        // Registration happens even for an unknown device, so onDestroy must run to unregister.
        TuyaSdk.getEventBus().register(this);
    }

    public String getDeviceName() {
        // An unknown device gives an empty name instead of null.
        return mDeviceBean == null ? "" : mDeviceBean.getName();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        // The device manager exists only when the bean was found, hence the null check.
        if (mCameraDevice != null) mCameraDevice.onDestroy();
        super.onDestroy();
    }
}

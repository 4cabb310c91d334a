/*
 * Registers the model for camera events on the shared event bus when it is built, and creates a
 * data-point manager for the camera only if the device is already known locally; onDestroy undoes
 * both.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

/** Base of the models that work a camera through its data points only (no P2P session). */
public abstract class BaseMqttModel extends BaseModel implements CameraNotifyEvent {
    private final String devId;
    protected ITuyaMqttCameraDeviceManager mDeviceManager;

    public BaseMqttModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        this.devId = devId;
        // When the device bean is missing at construction, mDeviceManager stays null for the
        // model's whole life, so subclasses must check it.
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null) mDeviceManager = new MqttIPCCameraDeviceManager(devId, this);
        // The registration lasts until onDestroy, so every model must be destroyed to leave the
        // bus.
        TuyaSdk.getEventBus().register(this);
    }

    public String getDevId() {
        return devId;
    }

    public abstract boolean isConnect();

    public abstract boolean isInitCamera();

    /**
     * Empty by default; subclasses override it to act on camera notices.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel model) {
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (mDeviceManager != null) mDeviceManager.onDestroy();
        super.onDestroy();
    }
}

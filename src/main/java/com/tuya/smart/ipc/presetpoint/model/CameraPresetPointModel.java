package com.tuya.smart.ipc.presetpoint.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;

import java.util.List;

public class CameraPresetPointModel extends BaseMqttModel implements CameraPresetPointContract.ICameraPresetPointModel {


    public CameraPresetPointModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
    }

    /**
     * Always reports not connected and not initialised; only the preset list is read through mDeviceManager.
     */
    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public List<String> getPresetSetPoints() {
        // Returns null, not an empty list, when mDeviceManager is null.
        return mDeviceManager != null ? mDeviceManager.getPresetSetPoints() : null;
    }
}

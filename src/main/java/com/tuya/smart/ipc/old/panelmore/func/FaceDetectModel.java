/*
 * Face recognition entry built on DevFunc. It is supported only when a device manager exists and
 * reports face recognition, and its row list is the inherited single row with a SpaceItem inserted
 * in front.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SpaceItem;

import java.util.List;

public class FaceDetectModel extends DevFunc {

    private ITuyaMqttCameraDeviceManager deviceManager;

    public FaceDetectModel(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public boolean isSupport() {
        return deviceManager != null && deviceManager.isSupportFaceRecognition();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = super.getDisplayableItemClassType(context);
        // Index 0 puts the spacer above the row; this relies on the inherited list being a mutable
        // ArrayList.
        list.add(0, new SpaceItem());
        return list;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_ai_fr;
    }
}

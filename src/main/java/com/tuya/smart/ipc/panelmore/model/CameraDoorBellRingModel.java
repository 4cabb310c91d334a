/*
 * Doorbell ring pairing model. It reads whether a ring is matched and asks the device manager to
 * set the ring-exist status. It also forwards check operations to the shared operate path and
 * posts 10001 on each successful camera report.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/** The ring pairing page: pairs a ring with the doorbell's chime (doorbell_ring_exist); the doorbell's report posts 10001. */
public class CameraDoorBellRingModel extends FuncListModel implements ICameraDoorBellRingModel {
    public CameraDoorBellRingModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public int getRingExistStatus() {
        // Returns 1 only when the ring status equals MATCH's dp value, otherwise 0, which includes
        // an unknown device.
        return mCameraDevice != null && DoorBellRingMode.MATCH.getDpValue().equals(mCameraDevice.getDoorBellRingStatus()) ? 1 : 0;
    }

    @Override
    public void addRing(DoorBellRingMode mode) {
        if (mCameraDevice != null) mCameraDevice.setDoorBellRingExistStatus(mode);
    }

    @Override
    public void onOperateCheck(String id, boolean checked) {
        // Sends a check event down the same operate path the function list uses.
        onOperate(id, com.tuya.smart.camera.base.func.ICameraFunc.OPERATE_TYPE.CHECK, checked);
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // Failed reports post nothing.
        if (success) mHandler.sendEmptyMessage(10001);
    }
}

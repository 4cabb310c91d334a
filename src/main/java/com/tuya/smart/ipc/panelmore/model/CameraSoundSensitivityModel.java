/*
 * Gives the page one function row and answers every report on this model's own requests with
 * message 1203, whether it succeeded or failed.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeSoundSensitivity;

/** The sound sensitivity page: low or high, set on the camera; its report posts 1203. */
public class CameraSoundSensitivityModel extends FuncListModel implements ICameraSoundSensitivityModel {
    public CameraSoundSensitivityModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // The function receives the device field exactly as the base constructor left it, because
        // that field is read only after super returns.
        funcs.add(new FuncChangeSoundSensitivity(mCameraDevice));
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        mHandler.sendEmptyMessage(1203);
    }
}

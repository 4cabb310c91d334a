/*
 * Builds the sound detection rows from two functions over the base class's camera device, and
 * turns each camera report into two handler messages for the page.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.FuncChangeSoundSensitivity;
import com.tuya.smart.ipc.panelmore.func.FuncDpSwitch;

/** The sound detection page: its switch and its sensitivity; the camera's report posts 1679 and a refresh (1678), a refusal 1680. */
public class SoundCheckModel extends FuncListModel implements ISoundCheckModel {
    public SoundCheckModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        funcs.add(new FuncDpSwitch(mCameraDevice, R.string.ipc_settings_sound_check, "decibel_switch"));
        funcs.add(new FuncChangeSoundSensitivity(mCameraDevice));
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // The result code goes first and the refresh code second, so the handler learns of success
        // or refusal before it redraws; every report sends both.
        mHandler.sendEmptyMessage(success ? 1679 : 1680);
        mHandler.sendEmptyMessage(1678);
    }
}

/*
 * Anti-flicker page model with one choice function over the basic_anti_flicker data point, whose
 * values 0, 1 and 2 are labelled off, 50 Hz and 60 Hz. chooseAntiFlickerMode publishes a mode's dp
 * value, and every camera report is passed on as result 1001 with the report's object.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.ChooseFunc;

/** The anti-flicker page: off, 50 Hz or 60 Hz; a choice posts 1000 with its index, the camera's report 1001. */
public class CameraAntiFlickerModel extends FuncListModel implements ICameraAntiFlickerModel {
    public CameraAntiFlickerModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // Value strings and label ids pair by index, and 1000 is the message id handed to the
        // choice function; mCameraDevice is null here for an unknown device.
        funcs.add(new ChooseFunc(mCameraDevice, 1000, R.string.ipc_settings_anti_flicker, "basic_anti_flicker", new String[]{"0", "1", "2"},
                new int[]{R.string.ipc_settings_status_off, R.string.ipc_settings_anti_flicker_50, R.string.ipc_settings_anti_flicker_60}));
    }

    @Override
    public void chooseAntiFlickerMode(AntiFlickerMode mode) {
        // Does nothing for an unknown device.
        if (mCameraDevice != null) mCameraDevice.publish("basic_anti_flicker", mode.getDpValue());
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // Every report is forwarded this way, whether or not it succeeded.
        resultSuccess(1001, report.getObj());
    }
}

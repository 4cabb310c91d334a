/*
 * Chime type page model with one choice function over chime_settings, whose values 0, 1 and 2 are
 * labelled mechanical, digital and none; every camera report, successful or not, posts the empty
 * message 1203.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.ChooseFunc;

/** The chime types page: mechanical, digital or none, set on the doorbell; its report posts 1203. */
public class CameraChimeModel extends FuncListModel implements ICameraChimeModel {
    public CameraChimeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // The choice function gets -1 as its message id and a device manager that is null for an
        // unknown device.
        funcs.add(new ChooseFunc(mCameraDevice, -1, R.string.ipc_chime_type, "chime_settings", new String[]{"0", "1", "2"},
                new int[]{R.string.ipc_chime_mechanical, R.string.ipc_chime_digital, R.string.ipc_chime_none}));
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // Sent for every report, whatever its action or success.
        mHandler.sendEmptyMessage(1203);
    }
}

package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.ChooseFunc;

/**
 * The video layout page: whole picture, fill or zoom; a choice posts 17020 with its index, the
 * camera's report 17021 with the layout it took (a busy camera keeps its own).
 */
public class CameraVideoLayoutModel extends FuncListModel implements ICameraVideoLayoutModel {
    public CameraVideoLayoutModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        funcs.add(new ChooseFunc(mCameraDevice, 17020, R.string.ipc_settings_layout, "video_layout",
                new String[]{VideoLayoutMode.ALL.getDpValue(), VideoLayoutMode.FULL.getDpValue(), VideoLayoutMode.ZOOM.getDpValue()},
                new int[]{R.string.ipc_settings_layout_all, R.string.ipc_settings_layout_full, R.string.ipc_settings_layout_zoom}));
    }

    @Override
    public void chooseVideoLayoutMode(VideoLayoutMode mode) {
        if (mCameraDevice != null) mCameraDevice.publish("video_layout", mode.getDpValue());
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        resultSuccess(17021, success ? report.getObj() : mCameraDevice.getValue("video_layout"));
    }
}

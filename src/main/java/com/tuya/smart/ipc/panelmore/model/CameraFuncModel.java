package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.FuncDpSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The basic functions page: motion tracking, and the rows that open the picture flip (124),
 * anti-flicker (123) and talk mode (121, a camera of two call modes) pages or ask for the PTZ
 * calibration (2093). A switch's report refreshes the rows (112), a refused one fails (119).
 */
public class CameraFuncModel extends FuncListModel implements ICameraFuncModel {
    public CameraFuncModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    private void buildFuncs() {
        funcs.clear();
        if (mCameraDevice == null) return;
        int callModes = new SharedPreferencesUtil(mContext, devId).getIntValue("callmode_count", -1);
        funcs.add(new FuncDpSwitch(mCameraDevice, R.string.ipc_settings_motion_tracking, "motion_tracking"));
        funcs.add(new FuncPage(R.string.ipc_settings_flip, 124, mCameraDevice.isSupport("basic_flip"), null));
        funcs.add(new FuncPage(R.string.ipc_settings_anti_flicker, 123, mCameraDevice.isSupport("basic_anti_flicker"), null));
        funcs.add(new FuncPage(R.string.ipc_settings_talk_mode, 121, callModes == 2, null));
        funcs.add(new FuncPage(R.string.ipc_basic_calibration, 2093, mCameraDevice.isSupport("ptz_calibration"), null));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        buildFuncs();
        return funcs.isEmpty() ? new ArrayList<>() : super.getListShowData();
    }

    @Override
    public void startCalibrate() {
        if (mCameraDevice != null) mCameraDevice.publish("ptz_calibration", true);
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        mHandler.sendEmptyMessage(success ? 112 : 119);
    }
}

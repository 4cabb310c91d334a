/*
 * Rebuilds its function list from the device's current values every time the list is asked for, so
 * summaries and the pages shown follow the latest state; with no device it returns an empty list.
 * Operations are routed by row id through FuncListModel. Before routing, a flag records whether
 * the area switch row was the one touched, and the report uses that flag to pick its message. Each
 * report that reaches onReport posts its outcome message first and then the refresh message.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionDesignatedScreenSetting;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionDesignatedSwitch;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.FuncDpSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The motion detection page: the motion switch, and the pages of its sensitivity (1682), alarm
 * interval (1685), detection area (switch, then 1683), local alarm time (1684) and schedule (1681);
 * the sound detection switch and its sensitivity page (1218). A switch's report posts 1679 and a
 * refresh (1678), the area switch's 1677, a refusal 1680.
 */
public class MotionMonitorModel extends FuncListModel implements IMotionMonitorModel {
    /**
     * Stored sensitivity values in order; the index into this array picks the low, mid or high
     * label.
     */
    private static final String[] LEVELS = {"0", "1", "2"};
    /**
     * Set by each operation and cleared by a successful report. After a failure it stays set until
     * the next operation overwrites it.
     */
    private boolean areaPending;

    public MotionMonitorModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    /**
     * False without a device, so every support check then reads as unsupported.
     */
    private boolean has(String code) {
        return mCameraDevice != null && mCameraDevice.isSupport(code);
    }

    private void buildFuncs() {
        // Cleared first because the list is rebuilt on each getListShowData call; without this,
        // rows would pile up across calls.
        funcs.clear();
        if (mCameraDevice == null) return;
        // The value is compared as text, so 1 and "1" both give index 1. A missing value becomes
        // "null" and, like any other unmatched value, gives -1.
        int level = java.util.Arrays.asList(LEVELS).indexOf(String.valueOf(mCameraDevice.getValue("motion_sensitivity")));
        int[] levelNames = {R.string.ipc_settings_status_low, R.string.ipc_settings_status_mid, R.string.ipc_settings_status_high};
        funcs.add(new FuncDpSwitch(mCameraDevice, R.string.ipc_settings_motion, "motion_switch"));
        // For example, a stored "2" gives index 2 and the high label as the page's summary; -1
        // gives no summary.
        funcs.add(new FuncPage(R.string.ipc_settings_motion_sensitivity, 1682, has("motion_sensitivity"),
                level < 0 ? null : mContext.getString(levelNames[level])));
        funcs.add(new FuncPage(R.string.ipc_settings_motion_interval, 1685, has("motion_interval"), null));
        funcs.add(new FuncDpSwitch(mCameraDevice, R.string.ipc_settings_motion_area_switch, DpMotionDesignatedSwitch.CODE));
        // The area page shows only while the area switch is supported and switched on.
        funcs.add(new FuncPage(R.string.ipc_settings_motion_area, 1683, isSupportMotionScreen() && isMotionScreenOpen(), null));
        funcs.add(new FuncPage(R.string.ipc_settings_motion_time, 1684, has("motion_timer_switch") && has("motion_timer_setting"), null));
        // The schedule page shows when either motion or sound detection is supported.
        funcs.add(new FuncPage(R.string.ipc_settings_motion_schedule, 1681, isSupportMotionMonitor() || isSupportSoundCheck(), null));
        funcs.add(new FuncDpSwitch(mCameraDevice, R.string.ipc_settings_sound_check, "decibel_switch"));
        funcs.add(new FuncPage(R.string.ipc_settings_sound_sensitivity, 1218, has("decibel_sensitivity"), null));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        buildFuncs();
        // funcs is empty only when buildFuncs found no device; otherwise the base keeps the rows
        // of supported functions only.
        return funcs.isEmpty() ? new ArrayList<>() : super.getListShowData();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state) {
        // True only when the operated row id equals the area switch's name resource id written as
        // a decimal string.
        areaPending = id.equals(String.valueOf(R.string.ipc_settings_motion_area_switch));
        super.onOperate(id, type, state);
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return has("motion_switch");
    }

    @Override
    public boolean isMotionMonitorOpen() {
        return mCameraDevice != null && mCameraDevice.isMotionMonitorOpen();
    }

    @Override
    public boolean isSupportSoundCheck() {
        return has("decibel_switch");
    }

    @Override
    public boolean isSoundOpen() {
        return mCameraDevice != null && mCameraDevice.isSoundCheckOpen();
    }

    @Override
    public boolean isSupportMotionScreen() {
        return has(DpMotionDesignatedSwitch.CODE);
    }

    @Override
    public boolean isMotionScreenOpen() {
        // Only a Boolean true counts as open; a string "true" or a missing value counts as closed.
        return Boolean.TRUE.equals(mCameraDevice.getValue(DpMotionDesignatedSwitch.CODE));
    }

    @Override
    public boolean getScreenNapShot() {
        Object area = mCameraDevice.getValue(DpMotionDesignatedScreenSetting.CODE);
        // Any non-empty text form counts as an area being set; a missing value gives false.
        return area != null && !String.valueOf(area).isEmpty();
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // A failure posts 1680 and leaves areaPending unchanged.
        if (!success) {
            mHandler.sendEmptyMessage(1680);
        } else if (areaPending) {
            areaPending = false;
            mHandler.sendEmptyMessage(1677);
        } else {
            mHandler.sendEmptyMessage(1679);
        }
        // Sent after every report, following the outcome message, so the handler always receives
        // it second.
        mHandler.sendEmptyMessage(1678);
    }
}

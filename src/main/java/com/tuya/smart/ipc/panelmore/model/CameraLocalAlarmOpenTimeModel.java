/*
 * Local alarm schedule model built on two data points: motion_timer_switch turns the daily window
 * on or off, and motion_timer_setting holds the window text. windowPending records which of the
 * two was published last, so the next camera report can be routed. A window update posts 10001 or
 * 10002 depending on success, and anything else posts 1203. The flag is reset after each report.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * The local alarm time page: whether the camera alarms all day (motion_timer_switch, dp 135; its
 * report posts 1203), else its daily window "HH:mm|HH:mm" (motion_timer_setting, dp 114; the
 * camera's report posts 10001, a refusal 10002).
 */
public class CameraLocalAlarmOpenTimeModel extends FuncListModel implements ICameraAlarmOpenTimeModel {
    /**
     * True only between a window publish and the next report.
     */
    private boolean windowPending;

    public CameraLocalAlarmOpenTimeModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public boolean isSupportDp114() {
        return mCameraDevice != null && mCameraDevice.isSupport("motion_timer_setting");
    }

    @Override
    public boolean isSupportDp135() {
        return mCameraDevice != null && mCameraDevice.isSupport("motion_timer_switch");
    }

    @Override
    public boolean isMotionAllTimeOpen() {
        // Inverted: the timer switch being on limits the alarm to the window, so all-day is
        // reported whenever the switch is not TRUE, including null.
        return !Boolean.TRUE.equals(mCameraDevice.getValue("motion_timer_switch"));
    }

    @Override
    public void setMotionAlarmModelAll(boolean open) {
        windowPending = false;
        // Example: open set to true publishes false, which turns the timer window off.
        mCameraDevice.publish("motion_timer_switch", !open);
    }

    @Override
    public String getMotionMonitorTimePieceValue() {
        Object value = mCameraDevice == null ? null : mCameraDevice.getValue("motion_timer_setting");
        // Null for an unknown device or a point with no value; otherwise its text form.
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public void setMotionMonitorTimePieceValue(String timePiece) {
        windowPending = true;
        mCameraDevice.publish("motion_timer_setting", timePiece);
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // Success matters only for window updates; switch reports post 1203 either way.
        if (windowPending) mHandler.sendEmptyMessage(success ? 10001 : 10002);
        else mHandler.sendEmptyMessage(1203);
        windowPending = false;
    }
}

/*
 * Picture adjustment model for brightness, contrast and sharpness. Each getter, range and setter
 * uses an index into CODES (0 brightness, 1 contrast, 2 sharpness) and goes through the shared
 * get, range and set helpers. set stores the published index in pending, and the next camera
 * report turns it into message 17001 plus that index, then clears it. If several values are set
 * before a report arrives, only the last one is posted.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * The picture adjustment page: brightness, contrast and sharpness as the camera's value data points
 * (their ranges from its schema); the camera's report of a set value posts 17001, 17002 or 17003.
 */
public class CameraDisplayAdjustModel extends FuncListModel implements ICameraDisplayAdjustModel {
    /**
     * Order matters: the index into this array is also the offset added to 17001.
     */
    private static final String[] CODES = {"basic_brightness", "basic_contrast", "basic_sharpness"};
    /**
     * -1 means no set is waiting for a report.
     */
    private int pending = -1;

    public CameraDisplayAdjustModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    private int get(int which) {
        Object value = mCameraDevice == null ? null : mCameraDevice.getValue(CODES[which]);
        // An unknown device or a non-numeric value reads as 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private int[] range(int which) {
        // Index 0 is the minimum and index 1 the maximum; an unknown device gives {0, 0}.
        return mCameraDevice == null ? new int[]{0, 0} : mCameraDevice.getValueRange(CODES[which]);
    }

    private void set(int which, int value) {
        // Recorded even for an unknown device, in which case nothing is published.
        pending = which;
        if (mCameraDevice != null) mCameraDevice.publish(CODES[which], value);
    }

    @Override
    public int getDisplayBrightProgress() {
        return get(0);
    }

    @Override
    public int[] getDisplayBrightProgressRange() {
        return range(0);
    }

    @Override
    public void setDisplayAdjustBrightProgress(int value) {
        set(0, value);
    }

    @Override
    public int getDisplayContrastProgress() {
        return get(1);
    }

    @Override
    public int[] getDisplayContrastProgressRange() {
        return range(1);
    }

    @Override
    public void setDisplayAdjustContrastProgress(int value) {
        set(1, value);
    }

    @Override
    public int getDisplaySharpnessProgress() {
        return get(2);
    }

    @Override
    public int[] getDisplaySharpnessProgressRange() {
        return range(2);
    }

    @Override
    public void setDisplayAdjustSharpnessProgress(int value) {
        set(2, value);
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // Example: after setDisplayAdjustContrastProgress, pending is 1 and the report posts
        // 17002; a report with nothing pending posts nothing, and success is not checked.
        if (pending >= 0) mHandler.sendEmptyMessage(17001 + pending);
        pending = -1;
    }
}

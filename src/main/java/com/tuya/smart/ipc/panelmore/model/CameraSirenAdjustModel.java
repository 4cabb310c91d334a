/*
 * Reads and writes two integer values on the camera, using index 0 for volume and 1 for duration
 * into a shared code table. Each set remembers which index is waiting for an answer, so the
 * camera's report can be turned into the matching message. The getters return 0 when there is no
 * device or the stored value is not a number.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/** The siren page: its volume and its duration in seconds (value data points); the camera's report of a set one posts 17011 or 17012. */
public class CameraSirenAdjustModel extends FuncListModel implements ICameraSirenAdjustModel {
    /**
     * The order here fixes the message numbers, because onReport adds the index to 17011: volume
     * reports as 17011 and duration as 17012.
     */
    private static final String[] CODES = {"siren_volume", "siren_duration"};
    /**
     * -1 means no request is waiting. A second set before the first report overwrites this, so
     * only the later index is reported.
     */
    private int pending = -1;

    public CameraSirenAdjustModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    private int get(int which) {
        Object value = mCameraDevice == null ? null : mCameraDevice.getValue(CODES[which]);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private void set(int which, int value) {
        pending = which;
        if (mCameraDevice != null) mCameraDevice.publish(CODES[which], value);
    }

    @Override
    public int getSirenVolumeProgress() {
        return get(0);
    }

    @Override
    public void setSirenVolumeProgress(int level) {
        set(0, level);
    }

    @Override
    public int getSirenDurationProgress() {
        return get(1);
    }

    @Override
    public void setSirenDurationProgress(int level) {
        set(1, level);
    }

    @Override
    protected void onReport(CameraNotifyModel report, boolean success) {
        // For example, a duration set leaves pending at 1, so its report posts 17012. Resetting to
        // -1 afterwards keeps a later report from posting it again.
        if (pending >= 0) mHandler.sendEmptyMessage(17011 + pending);
        pending = -1;
    }
}

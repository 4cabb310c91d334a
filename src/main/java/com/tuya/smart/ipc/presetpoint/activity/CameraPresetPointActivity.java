/*
 * Hosts two presenters over one device. The preview presenter drives the live view, turning and
 * saving. The list presenter fetches the preset points and hands them to updatePresetPoint, which
 * rebuilds every row. Each live-view state callback writes one line into the status area. The
 * lifecycle hook ties the preview presenter to resume and pause and destroys both presenters at
 * the end.
 */
package com.tuya.smart.ipc.presetpoint.activity;

import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.CameraPresenterActivity;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.ipc.presetpoint.present.CameraPresetPointPresenter;
import com.tuya.smart.ipc.presetpoint.present.CameraPresetPointPreviewPresenter;

import java.util.List;

/**
 * The camera's preset points ("camera_preset_point"): the live view's state, the points (a tap
 * turns the camera to one), turning, and saving the position as a new point.
 */
public class CameraPresetPointActivity extends CameraPresenterActivity implements CameraPresetPointContract.ICameraPresetPointView,
        CameraPresetPointPreviewContract.ICameraPresetPointPreviewView {
    private CameraPresetPointPresenter listPresenter;
    private CameraPresetPointPreviewPresenter previewPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(str(R.string.ipc_preset_point));
        previewPresenter = new CameraPresetPointPreviewPresenter(this, mDevId, this);
        // The destroy lambda reads listPresenter only when it runs, so it can be registered before
        // listPresenter is assigned below.
        follow(previewPresenter::onResume, previewPresenter::onPause, () -> {
            previewPresenter.onDestroy();
            listPresenter.onDestroy();
        }, null);
        previewPresenter.generateMonitor(findViewById(R.id.camera_status));
        listPresenter = new CameraPresetPointPresenter(this, this, mDevId);
        listPresenter.getPresetPoints();
    }

    @Override
    public void updatePresetPoint(List<String> points) {
        clearRows();
        if (points != null) {
            // Each row captures its own point name, so a tap turns the camera to that point.
            for (String p : points) addRow(getString(R.string.ipc_preset_point_item, p), v -> previewPresenter.rotatePoint(p));
        }
        if (previewPresenter.isSupportPTZ()) {
            addRow(str(R.string.ipc_panel_button_left), v -> previewPresenter.setPointDirection(PTZDirection.LEFT));
            addRow(str(R.string.ipc_panel_button_right), v -> previewPresenter.setPointDirection(PTZDirection.RIGHT));
        }
        // The new point's number is one past the count shown: a null list gives 1, and three
        // points give 4.
        int next = points == null ? 1 : points.size() + 1;
        addRow(str(R.string.ipc_preset_point_save), v -> {
            // A fetch follows the save at once, so the list can show the new point.
            previewPresenter.setPresetSet(String.valueOf(next));
            listPresenter.getPresetPoints();
        });
    }

    /**
     * Every live-view state only changes the status line; the button resource ids go unused.
     */
    @Override public void errorCameraLiveUI(int tipResId, int buttonResId) { status(str(tipResId)); }
    @Override public void errorMonitorUI(int tipResId, int buttonResId) { status(str(tipResId)); }
    @Override public void noDeviceOnline() { status(str(R.string.ipc_errmsg_device_offline)); }
    @Override public void showCameraLiveUI() { status(str(R.string.ipc_status_live)); }
    @Override public void showVideoLoading(int type, int tipResId) { status(str(tipResId)); }
}

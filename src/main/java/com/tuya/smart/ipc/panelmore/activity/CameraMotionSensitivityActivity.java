/*
 * Wires a list page to a CameraMotionSensitivityPresenter for the device id and hands it each
 * tapped row's id and state.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraMotionSensitivityPresenter;

/** The motion sensitivity page of a camera's motion detection: low, medium or high, the camera's one checked; tapping one sets it. */
public class CameraMotionSensitivityActivity extends CameraListActivity {
    private CameraMotionSensitivityPresenter presenter;

    /**
     * Intent opening this page, carrying the device id under the "extra_camera_uuid" extra.
     */
    public static Intent getCameraMotionSensitivityActivityIntent(String devId, Context context) {
        return new Intent(context, CameraMotionSensitivityActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_motion_sensitivity));
        // Created after setListContent, so the page's list is in place before the presenter is
        // given this activity.
        presenter = new CameraMotionSensitivityPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Every row, whatever its type, goes to onChecked with its id and state.
        presenter.onChecked(row.getId(), state);
    }
}

/*
 * Wires a list page to a CameraSoundSensitivityPresenter for the device id and hands it each
 * tapped row.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraSoundSensitivityPresenter;

/** The sound sensitivity page of a camera's motion detection: low or high, the camera's one checked; tapping one sets it. */
public class CameraSoundSensitivityActivity extends CameraListActivity {
    private CameraSoundSensitivityPresenter presenter;

    /**
     * Intent opening this page; the device id goes in the "extra_camera_uuid" extra.
     */
    public static Intent getCameraSoundSensitivityActivityIntent(String devId, Context context) {
        return new Intent(context, CameraSoundSensitivityActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_sound_sensitivity));
        // Made after the title is set, once per activity, and released in onDestroy.
        presenter = new CameraSoundSensitivityPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Every row goes to onChecked with its id and state, whatever its type.
        presenter.onChecked(row.getId(), state);
    }
}

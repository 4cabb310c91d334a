/*
 * Shows a camera's anti-flicker options as list rows filled through updateSettingList, and passes
 * each tapped row's id and state to the presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraAntiFlickerPresenter;

/** The anti-flicker page of a camera's basic functions: off, 50 Hz or 60 Hz, the camera's one checked; tapping one sets it. */
public class CameraAntiFlickerActivity extends CameraListActivity {
    private CameraAntiFlickerPresenter presenter;

    public static Intent getGotoAntiFlickerActivityIntent(String devId, Context context) {
        // Puts the device id under extra_camera_uuid, the key that every page here sends it under.
        return new Intent(context, CameraAntiFlickerActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_anti_flicker));
        presenter = new CameraAntiFlickerPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        // The presenter is ended before the base teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // For option rows, CameraListActivity always passes true as the state.
        presenter.onChecked(row.getId(), state);
    }
}

/*
 * Wires a list page to a CameraWorkModePresenter for the device id, routes each tapped row to it
 * and releases it with the page.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraWorkModePresenter;

/** The work mode page of a battery camera's settings: low power or continuous, the camera's one checked; tapping one sets it. */
public class CameraWorkModeActivity extends CameraListActivity {
    private CameraWorkModePresenter presenter;

    /**
     * Only builds the Intent, with the device id under "extra_camera_uuid"; the caller starts it.
     */
    public static Intent gotoCameraWorkModeActivityIntent(String devId, Context context) {
        return new Intent(context, CameraWorkModeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_work_mode));
        presenter = new CameraWorkModePresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup precedes super.onDestroy.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Every row sends its id and state to onChecked; rows aren't told apart by type.
        presenter.onChecked(row.getId(), state);
    }
}

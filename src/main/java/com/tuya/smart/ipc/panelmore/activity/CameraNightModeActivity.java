/*
 * Wires a list page to a CameraNightModePresenter for the device id, passes it each tapped row and
 * releases it with the page.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraNightModePresenter;

/** The night vision page of a camera's settings: its modes, the camera's one checked; tapping one sets it. */
public class CameraNightModeActivity extends CameraListActivity {
    private CameraNightModePresenter presenter;

    /**
     * Intent for this page; the device id travels in the "extra_camera_uuid" extra.
     */
    public static Intent getGotoNightModeActivityIntent(String devId, Context context) {
        return new Intent(context, CameraNightModeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_night));
        presenter = new CameraNightModePresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        // The presenter's onDestroy runs first, while the activity is still alive.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Sends the row's id and state; no row type is treated differently here.
        presenter.onChecked(row.getId(), state);
    }
}

/*
 * Wires a list page to a CameraTalkModePresenter for the device id and hands it each tapped row.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraTalkModePresenter;

/** The talk mode page of a camera's basic functions: one-way or two-way talk on the live panel; tapping one keeps it. */
public class CameraTalkModeActivity extends CameraListActivity {
    private CameraTalkModePresenter presenter;

    /**
     * Intent opening this page, with the device id under "extra_camera_uuid".
     */
    public static Intent getGotoTalkModeActivityIntent(String devId, Context context) {
        return new Intent(context, CameraTalkModeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_talk_mode));
        presenter = new CameraTalkModePresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // The tapped row's id and state go to onChecked for every row.
        presenter.onChecked(row.getId(), state);
    }
}

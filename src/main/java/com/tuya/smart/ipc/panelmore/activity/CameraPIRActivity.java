/*
 * Wires a list page to a CameraPIRPresenter for the device id and hands it every tapped row.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraPIRPresenter;

/** The PIR sensor page of a camera's settings: its levels, the camera's one checked; tapping one sets it. */
public class CameraPIRActivity extends CameraListActivity {
    private CameraPIRPresenter presenter;

    /**
     * Intent opening this page with the device id under "extra_camera_uuid".
     */
    public static Intent getGotoPIRActivityIntent(String devId, Context context) {
        return new Intent(context, CameraPIRActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_pir));
        // Made once per activity instance and released in onDestroy.
        presenter = new CameraPIRPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Sends the row's id and the state the list reports for it.
        presenter.onChecked(row.getId(), state);
    }
}

/*
 * Wires a list page to a CameraSelectBellRingSoundPresenter for the device id and hands it each
 * tapped row.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraSelectBellRingSoundPresenter;

/** The ring tones page of a doorbell's chime, the doorbell's one checked; tapping one sets it. */
public class CameraSelectBellRingSoundActivity extends CameraListActivity {
    private CameraSelectBellRingSoundPresenter presenter;

    /**
     * Intent for this page with the device id in the "extra_camera_uuid" extra.
     */
    public static Intent getGotoCameraSelectBellRingSoundActivityIntent(String devId, Context context) {
        return new Intent(context, CameraSelectBellRingSoundActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_chime_ring_tone));
        // Created once per activity and released in onDestroy below.
        presenter = new CameraSelectBellRingSoundPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Sends the tapped row's id and state; rows aren't told apart by type here.
        presenter.onChecked(row.getId(), state);
    }
}

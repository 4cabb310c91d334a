/*
 * Wires a list page to a CameraRecordModePresenter for the device id, which handles each tapped
 * row and is released with the page.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraRecordModePresenter;

/** The recording mode page of a camera's memory card: on events or always, the camera's one checked; tapping one sets it. */
public class CameraRecordModeActivity extends CameraListActivity {
    private CameraRecordModePresenter presenter;

    /**
     * Despite its name this only builds the Intent, with the device id under "extra_camera_uuid";
     * the caller must start it.
     */
    public static Intent gotoCameraRecordModeActivity(String devId, Context context) {
        return new Intent(context, CameraRecordModeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_sdcard_record_mode_tips));
        presenter = new CameraRecordModePresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup precedes super.onDestroy.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // The row's id and state go to onChecked for every row.
        presenter.onChecked(row.getId(), state);
    }
}

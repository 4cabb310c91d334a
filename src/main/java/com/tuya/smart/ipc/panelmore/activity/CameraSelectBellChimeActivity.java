/*
 * Wires a list page to a SelectChimePresenter for the device id and passes it each tapped row.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.SelectChimePresenter;

/** The chime types page of a doorbell's chime: mechanical, digital or none, the doorbell's one checked; tapping one sets it. */
public class CameraSelectBellChimeActivity extends CameraListActivity {
    private SelectChimePresenter presenter;

    /**
     * Only builds the Intent, with the device id under "extra_camera_uuid"; the caller starts it.
     */
    public static Intent gotoSelectBellChimeActivity(String devId, Context context) {
        return new Intent(context, CameraSelectBellChimeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_chime_type));
        presenter = new SelectChimePresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup runs before the activity's own onDestroy.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Every row, of any type, goes to onChecked with its id and state.
        presenter.onChecked(row.getId(), state);
    }
}

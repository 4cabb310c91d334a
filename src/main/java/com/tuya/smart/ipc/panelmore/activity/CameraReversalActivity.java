/*
 * Wires a list page to a CameraReversalPresenter for the device id and routes each tapped row to
 * it.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraReversalPresenter;

/** The picture flip page of a camera's basic functions: off, horizontal, vertical or rotated, the camera's one checked; tapping one sets it. */
public class CameraReversalActivity extends CameraListActivity {
    private CameraReversalPresenter presenter;

    /**
     * Intent opening this page, keyed by the device id under "extra_camera_uuid".
     */
    public static Intent getGotoCameraReversalActivityIntent(String devId, Context context) {
        return new Intent(context, CameraReversalActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_flip));
        // Created once in onCreate; onDestroy and onRow below rely on it being set.
        presenter = new CameraReversalPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // All rows are treated alike: the id and checked state go to the presenter.
        presenter.onChecked(row.getId(), state);
    }
}

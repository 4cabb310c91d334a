/*
 * Wires a list page to a CameraSoundCheckPresenter for the device id and passes it taps, keeping
 * switches apart from choices.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraSoundCheckPresenter;

/** The sound detection page of a camera's settings: its switch and its sensitivity, set on the camera. */
public class CameraSoundCheckActivity extends CameraListActivity {
    private CameraSoundCheckPresenter presenter;

    /**
     * Intent for this page with the device id under "extra_camera_uuid".
     */
    public static Intent getGotoSoundCheckActivityIntent(String devId, Context context) {
        return new Intent(context, CameraSoundCheckActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_sound_check));
        presenter = new CameraSoundCheckPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup happens before the activity's own.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Switch rows go to onSwitched; every other row goes to onChecked, both with the row's id
        // and state.
        if (row.getType() == TextItem.TYPE.SWITCH) presenter.onSwitched(row.getId(), state);
        else presenter.onChecked(row.getId(), state);
    }
}

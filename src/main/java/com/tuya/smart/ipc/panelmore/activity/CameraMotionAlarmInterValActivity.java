/*
 * Shows the motion alarm interval options as list rows filled through updateSettingList, and hands
 * each tapped row's id and state to the presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraMotionAlarmInterValPresenter;

/** The alarm interval page of a camera's motion detection: 1, 3 or 5 minutes, the camera's one checked; tapping one sets it. */
public class CameraMotionAlarmInterValActivity extends CameraListActivity {
    private CameraMotionAlarmInterValPresenter presenter;

    public static Intent getCameraMotionAlarmInterValActivityIntent(String devId, Context context) {
        // Uses the same extra key as the other camera pages' intents.
        return new Intent(context, CameraMotionAlarmInterValActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_motion_interval));
        presenter = new CameraMotionAlarmInterValPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        // The presenter is ended before the base teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Option rows arrive with state true from CameraListActivity; the presenter decides what
        // the id means.
        presenter.onChecked(row.getId(), state);
    }
}

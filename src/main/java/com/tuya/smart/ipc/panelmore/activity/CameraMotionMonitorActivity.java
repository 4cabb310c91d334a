/*
 * Wires a list page to a MotionMonitorPresenter for the device id: taps go to it, split into
 * switches and other rows, and it is called again each time the page comes back to the foreground.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.MotionMonitorPresenter;

/** The motion detection page of a camera's settings: the motion and sound switches, and their sensitivity, interval, area, time and schedule pages. */
public class CameraMotionMonitorActivity extends CameraListActivity {
    private MotionMonitorPresenter presenter;

    /**
     * Builds the Intent that opens this page, with the device id under the "extra_camera_uuid"
     * extra.
     */
    public static Intent getGotoMovementCheckActivityIntent(String devId, Context context) {
        return new Intent(context, CameraMotionMonitorActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_motion));
        presenter = new MotionMonitorPresenter(this, this, mDevId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the base class resumes, on every return to the page, not only after creation.
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter's onDestroy runs before the activity's own.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Switch rows pass their new state; any other row type passes only its id to onClick.
        if (row.getType() == TextItem.TYPE.SWITCH) presenter.onSwitched(row.getId(), state);
        else presenter.onClick(row.getId());
    }
}

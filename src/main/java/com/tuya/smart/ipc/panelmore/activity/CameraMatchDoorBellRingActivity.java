/*
 * Offers pairing a ring with a doorbell's chime: the page shows its rows only when the presenter
 * calls showNoMatchRingView, and it leaves when the presenter calls exit.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.panelmore.presenter.CameraDoorBellRingPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraDoorBellRingView;

/** The ring pairing page of a doorbell's chime: "Pair" pairs a ring and leaves once the doorbell took it. */
public class CameraMatchDoorBellRingActivity extends BaseCameraActivity implements ICameraDoorBellRingView {
    private CameraDoorBellRingPresenter presenter;

    public static Intent gotoCameraDoorBellRingActivity(String devId, Context context) {
        return new Intent(context, CameraMatchDoorBellRingActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_chime_ring_pair));
        presenter = new CameraDoorBellRingPresenter(this, mDevId, this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is ended before the base teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showNoMatchRingView() {
        // Clears first, so repeated calls leave one tip and one Pair row.
        clearRows();
        // The tip row has no click handler; only Pair acts, by calling the presenter's addRing.
        addRow(getString(R.string.ipc_chime_ring_pair_tip), null);
        addRow(getString(R.string.ipc_chime_pair), v -> presenter.addRing());
    }

    @Override
    public void exit() {
        finish();
    }
}

/*
 * The presenter is built from the launching intent and reports the latest ring's picture, or an
 * error, back through the two view callbacks; two fixed rows answer or hang up.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellView;

/**
 * A doorbell rings (route "doorbell_call", the doorbell's "devId"): the picture of its latest ring;
 * "Answer" opens the call, "Hang up" closes the page.
 */
public class DoorBellActivity extends BaseCameraActivity implements IDoorBellView {
    private DoorBellPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_doorbell_ringing));
        presenter = new DoorBellPresenter(this, getIntent(), this);
        addRow(getString(R.string.ipc_doorbell_answer), v -> {
            // Answering passes this doorbell's id on and closes the ringing page, so going back
            // does not return to it.
            startActivity(new Intent(this, DoorBellDirectCameraActivity.class).putExtra("extra_camera_uuid", mDevId));
            finish();
        });
        addRow(getString(R.string.ipc_doorbell_hang_up), v -> finish());
    }

    @Override
    public void loadPicture(String url) {
        status(url);
    }

    @Override
    public void errorPictureStatue(String code, int status) {
        // The error code and status are not read; any failure shows the same message.
        status(getString(R.string.ipc_doorbell_no_picture));
    }

    @Override
    protected void onDestroy() {
        // The presenter is closed before the base class.
        presenter.onDestroy();
        super.onDestroy();
    }
}

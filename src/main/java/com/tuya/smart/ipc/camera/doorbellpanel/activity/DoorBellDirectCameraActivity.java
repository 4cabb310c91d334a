/*
 * Hosts an incoming doorbell call. onCreate builds the presenter and ties its resume, pause and
 * destroy to the activity, with no configuration handler. It then asks the presenter to set up
 * media, adds a video frame to the list container and hands that frame to the presenter as the
 * monitor. Answer starts talk through the presenter, and hang up ends the call and then closes the
 * screen. The presenter reports progress through the view methods, which change only the status
 * line and the answer row's text.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.CameraPresenterActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellDirectCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;

/**
 * A doorbell's incoming call (the plain doorbell page's "Answer"): the doorbell's live video; the
 * first talk accepts the call, "Hang up" ends it.
 */
public class DoorBellDirectCameraActivity extends CameraPresenterActivity implements IDoorBellDirectCameraView {
    private DoorBellDirectCameraPresenter presenter;
    /**
     * Kept so that showSpeakView can relabel the answer row when talk starts or stops.
     */
    private TextView talk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_doorbell_call_title));
        presenter = new DoorBellDirectCameraPresenter(this, mDevId, this);
        follow(presenter::onResume, presenter::onPause, presenter::onDestroy, null);
        presenter.initMedia();
        FrameLayout video = new FrameLayout(this);
        video.setContentDescription(getString(R.string.ipc_panel_video));
        ((LinearLayout) findViewById(R.id.camera_list)).addView(video);
        presenter.generateMonitor(video);
        talk = addRow(getString(R.string.ipc_doorbell_answer), v -> presenter.startTalk());
        addRow(getString(R.string.ipc_doorbell_hang_up), v -> {
            // The call is ended through the presenter first, and only then does the activity
            // finish.
            presenter.finishDoorBellCall();
            finish();
        });
    }

    @Override
    public void showCameraInfoConnect(String tip) {
        status(tip);
    }

    @Override
    public void showCameraInfoFailed() {
        status(getString(R.string.ipc_errmsg_stream_connectfail));
    }

    @Override
    public void showCameraPlayView(boolean accepted) {
        status(getString(accepted ? R.string.ipc_doorbell_in_call : R.string.ipc_doorbell_ringing));
    }

    @Override
    public void showSpeakView(boolean talking) {
        talk.setText(talking ? R.string.ipc_doorbell_talking : R.string.ipc_doorbell_answer);
        // When talk stops, only the row label changes back and the status line keeps its last
        // text.
        if (talking) status(getString(R.string.ipc_doorbell_in_call));
    }

    @Override
    public void showSpeakerOpera(boolean ok) {
    }
}

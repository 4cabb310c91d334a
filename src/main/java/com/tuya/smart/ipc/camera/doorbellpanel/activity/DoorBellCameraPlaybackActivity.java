/*
 * Shows SD-card playback as a list of rows that render rebuilds from three pieces of state: the
 * day text, the muted flag and the current list of time pieces. The presenter does all device work
 * and answers through the view methods. Each of those updates one piece of state or the status
 * line, and re-renders when the rows change. onCreate must build the presenter before it binds the
 * lifecycle, the monitor and the day. The storage check runs last, after the first render.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.text.format.DateFormat;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.CameraPresenterActivity;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPlaybackPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraPlaybackView;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SD-card playback ("camera_playback"): the chosen day (tap: the calendar of days with recordings),
 * the sound, and the day's recorded pieces; tapping a piece plays it.
 */
public class DoorBellCameraPlaybackActivity extends CameraPresenterActivity implements IDoorBellCameraPlaybackView {
    private DoorBellCameraPlaybackPresenter presenter;
    private String day;
    /**
     * Starts true, so the first render offers the sound-on button until setBtMuteStatus reports
     * the real value.
     */
    private boolean muted = true;
    private List<TimePieceBean> pieces = new ArrayList<>();
    private boolean operatorVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DoorBellCameraPlaybackPresenter(this, mDevId, this);
        follow(presenter::onResume, presenter::onPause, presenter::onDestroy, presenter::onConfigurationChanged);
        setListContent(getString(R.string.ipc_panel_button_playback));
        presenter.generateMonitor(findViewById(R.id.camera_status));
        day = presenter.getCurrentDayString();
        render();
        presenter.checkDeviceStorage();
    }

    private void render() {
        clearRows();
        addRow(getString(R.string.ipc_playback_day, day), v -> presenter.calendManagerShow());
        // The button names the action it performs: while muted it offers sound on, otherwise it
        // offers mute.
        addRow(str(muted ? R.string.ipc_panel_button_sound_on : R.string.ipc_panel_button_mute), v -> presenter.mute());
        for (TimePieceBean piece : pieces) {
            // The start comes from the bean already in milliseconds, while endTime is in seconds
            // and is multiplied by 1000L; for example, an endTime of 3600 becomes 3600000 ms
            // before formatting. Each row captures its own piece for the click.
            addRow(DateFormat.format("HH:mm:ss", piece.getStartTimeInMillisecond()) + "–" + DateFormat.format("HH:mm:ss", piece.getEndTime() * 1000L),
                    v -> presenter.startPlayback(piece));
        }
    }

    @Override public void updateDayText(String day) {
        this.day = day;
        render();
    }
    @Override public void screenToolBarShow(boolean show) { operatorVisible = show; }
    @Override public boolean isScreenOperatorVisible() { return operatorVisible; }
    @Override public void fullScreen() { }
    @Override public void portraitScreen() { }
    @Override public void startVideoLoading(int type, int tipResId) { status(str(tipResId)); }
    @Override public void showNoplaybackUI(String tip, boolean retry) {
        status(tip);
        // A fresh empty list drops the pieces of the previously shown day, so render leaves only
        // the day and sound rows.
        pieces = new ArrayList<>();
        render();
    }
    @Override public void showFormatSDCardDialog() {
        DialogUtil.simpleConfirmDialog(this, str(R.string.ipc_playback_format_ask), (dialog, which) -> {
            // Only the confirm button formats; cancelling or dismissing the dialog does nothing.
            if (which == android.content.DialogInterface.BUTTON_POSITIVE) presenter.formatSDcard();
        });
    }
    @Override public void updatePlaybackTimeList(List<TimePieceBean> pieces) {
        // A null list becomes an empty one, so the loop in render never meets null.
        this.pieces = pieces == null ? new ArrayList<>() : pieces;
        render();
    }
    @Override public void showPlaybackUI() { status(str(R.string.ipc_playback_choose)); }
    @Override public void setBtMuteStatus(int status) {
        // Only status 2 counts as muted; 1 and any other value leave the sound-on state.
        muted = status == 2;
        render();
    }
    @Override public void showPlaybackStart() { status(str(R.string.ipc_playback_playing)); }
    @Override public void showPlaybackOver() { status(str(R.string.ipc_playback_over)); }
}

/*
 * The presenter drives the live video and reports back through the view callbacks, which all write
 * to a few shared spots: the status line, the retry button and a tip line. Lifecycle events reach
 * the presenter through follow. The control board's buttons are made once from its preview list,
 * and each passes its function id back on a tap.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.activity.CameraPresenterActivity;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.ControlBoardPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;

/**
 * The doorbell camera panel ("doorbell_camera_panel"): waking a battery doorbell, its live video
 * with its state, battery and Wi-Fi, and the buttons for sound, talk and clarity; playback,
 * messages and settings; its control board (ControlBoardPresenter): talk, record, snapshot, playback,
 * the local album and motion detection.
 */
public class DoorBellCameraActivity extends CameraPresenterActivity implements IDoorBellCameraView, IControlBoardView {
    private DoorBellCameraPresenter<Object> presenter;
    private ControlBoardPresenter controlBoard;
    /**
     * Starts true, and only screenToolBarShow changes it; isScreenOperatorVisible reports it back.
     */
    private boolean operatorVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DoorBellCameraPresenter<>(this, mDevId, false, this);
        // The teardown closes the control board before the presenter. The lambda reads
        // controlBoard when it runs, so it closes the board made further down.
        follow(presenter::onResume, presenter::onPause, () -> {
            controlBoard.onDestroy();
            presenter.onDestroy();
        }, presenter::onConfigurationChanged);
        setContent(R.layout.camera_activity_panel, presenter.getDeviceName());
        // Must follow setContent, since the video view is found in that layout.
        presenter.generateMonitor(findViewById(R.id.camera_video_view));
        // The same button serves retry and wake: showNoPreviewUI and showWirelessWake relabel it,
        // and both labels lead to doRetry.
        click(R.id.camera_retry, v -> presenter.doRetry());
        click(R.id.camera_mute, v -> presenter.muteClick());
        click(R.id.camera_talk, v -> presenter.talkBackClick());
        // Clarity switches only when the presenter allows a clarity tap.
        click(R.id.camera_clarity, v -> {
            if (presenter.isClickClarity()) presenter.monitorQualityShift();
        });
        click(R.id.camera_video_view, v -> presenter.videoViewClick());
        click(R.id.camera_playback, v -> open("camera_playback"));
        click(R.id.camera_messages, v -> open("camera_message_panel"));
        click(R.id.camera_settings, v -> openSettings());
        // Buttons of the panel layout that this doorbell panel does not use stay hidden.
        for (int id : new int[]{R.id.camera_snapshot, R.id.camera_record, R.id.camera_sleep, R.id.camera_siren,
                R.id.camera_ptz_left, R.id.camera_ptz_right, R.id.camera_cloud}) shown(id, false);
        // These ask the presenter for the battery and Wi-Fi state; the answers come back through
        // showElectricView and updateWifiSignal.
        presenter.displayElectricView();
        presenter.displayWifi();
        controlBoard = new ControlBoardPresenter(this, this, this, mDevId);
        ViewGroup board = findViewById(R.id.camera_control_board);
        // Makes one button per function, in list order; the set is built once here and not
        // refreshed later.
        for (ControlFuncBean func : controlBoard.getDataPreviewList()) {
            Button button = new Button(this);
            button.setAllCaps(false);
            button.setText(func.getName());
            button.setOnClickListener(v -> controlBoard.onFuncClick(func.getId()));
            board.addView(button);
        }
    }

    private void open(String target) {
        UrlRouter.execute(UrlRouter.makeBuilder(this, target).putString("extra_camera_uuid", mDevId));
    }

    private void tip(String text) {
        text(R.id.camera_photo_tip, text);
        // A null or empty text hides the tip line. Record, Wi-Fi and firmware messages share this
        // line, so the latest call wins.
        shown(R.id.camera_photo_tip, text != null && !text.isEmpty());
    }

    /**
     * Retry stays hidden while loading, live or offline, and shows only for a failed preview or a
     * sleeping doorbell.
     */
    @Override public void startVideoLoading(int type, String tip) {
        status(tip);
        shown(R.id.camera_retry, false);
    }
    @Override public void showPreviewUI() {
        status(str(R.string.ipc_status_live));
        shown(R.id.camera_retry, false);
    }
    @Override public void showNoPreviewUI(String tip) {
        status(tip);
        text(R.id.camera_retry, str(R.string.ipc_panel_button_retry));
        shown(R.id.camera_retry, true);
    }
    @Override public void noDeviceOnline() {
        status(str(R.string.ipc_errmsg_device_offline));
        shown(R.id.camera_retry, false);
    }
    @Override public void showWirelessWake() {
        status(str(R.string.ipc_doorbell_asleep));
        text(R.id.camera_retry, str(R.string.ipc_doorbell_wake));
        shown(R.id.camera_retry, true);
    }
    @Override public void removeWakeUpLayout() { shown(R.id.camera_retry, false); }
    @Override public void enableWirlessAwakeSucc() { status(str(R.string.ipc_errmsg_stream_connect)); }
    @Override public void showElectricView(int tipResId, String value, int iconResId) {
        // The battery text goes into the camera_wifi view; the icon id is not used.
        text(R.id.camera_wifi, getString(tipResId, value));
    }
    @Override public void hideElectricView() { }
    @Override public void updateWifiSignal(String signal) {
        // A null signal leaves the tip as it was.
        if (signal != null) tip(getString(R.string.ipc_panel_wifi_signal, signal));
    }
    @Override public void updateMonitorQualityBt(boolean hd) { text(R.id.camera_clarity, str(hd ? R.string.ipc_clarity_hd : R.string.ipc_clarity_sd)); }
    /**
     * Status 2 shows the sound-on label and any other value the mute label; talk below follows the
     * same rule with its stop label.
     */
    @Override public void setBtMuteStatus(int status) { text(R.id.camera_mute, str(status == 2 ? R.string.ipc_panel_button_sound_on : R.string.ipc_panel_button_mute)); }
    @Override public void setBtTalkbackStatus(int status) { text(R.id.camera_talk, str(status == 2 ? R.string.ipc_panel_button_talk_stop : R.string.ipc_panel_button_talk)); }
    /**
     * Recording shows its stop label until the first time update replaces it; stopping passes
     * empty text, which hides the line.
     */
    @Override public void startRecordRefresh() { tip(str(R.string.ipc_panel_button_record_stop)); }
    @Override public void stopRecordRefresh() { tip(""); }
    @Override public void updateRecordTime(String time) { tip(time); }
    @Override public void updateTitle(String title) { setTitle(title); }
    @Override public void versionCheckSuccCallback(UpgradeInfoBean bean) { tip(getString(R.string.ipc_panel_firmware_new, bean.getVersion())); }
    @Override public void screenToolBarShow(boolean show) { operatorVisible = show; }
    @Override public boolean isScreenOperatorVisible() { return operatorVisible; }
    /**
     * The rotation callbacks and updateUIStatus change nothing on this screen.
     */
    @Override public void fullScreen() { }
    @Override public void portraitScreen() { }
    @Override public void gotoDoorBellCameraPlaybackActivity() { open("camera_playback"); }
    @Override public void updateUIStatus() { }
    @Override public void gotoPhotosActivity(String devId) {
        startActivity(new Intent(this, LocalPhotoOrVideoActivity.class).putExtra("extra_camera_uuid", devId));
    }
    @Override public void gotoMonitionMonitorActivity(String devId) {
        startActivity(new Intent(this, com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity.class).putExtra("extra_camera_uuid", devId));
    }
    @Override public void showToast(String text) { com.tuya.smart.utils.ToastUtil.shortToast(this, text); }
}

/*
 * Shows a camera's live video with its control buttons and hands every tap to a
 * CameraPanelPresenter built for the device id; the presenter calls back through the
 * IpcCameraPanelView methods to change labels, status text, the retry button and which buttons are
 * enabled. onCreate must build the presenter first, because the title, the video view and the
 * visibility of the siren, sleep and PTZ buttons all ask it. Button labels also carry state: the
 * clarity tap reads the clarity label to pick the next value.
 */
package com.tuya.smart.ipc.panel.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.activity.CameraPresenterActivity;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.ipc.panel.contract.CameraPanelContract;
import com.tuya.smart.ipc.panel.presenter.CameraPanelPresenter;

/**
 * The live camera panel ("camera_panel" routes): the video area with its state, and the buttons
 * for sound, talk, snapshot, recording, clarity, PTZ, sleep, siren, playback, messages and settings.
 */
public class CameraPanelActivity extends CameraPresenterActivity implements CameraPanelContract.IpcCameraPanelView {
    private CameraPanelPresenter presenter;
    /**
     * Last value given by screenToolBarShow and returned by isScreenOperatorVisible; false until
     * the presenter first reports it.
     */
    private boolean operatorVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CameraPanelPresenter(this, mDevId, this);
        // Hands the presenter's resume, pause and destroy to the base class's follow, so the
        // presenter must exist by this point.
        follow(presenter::onResume, presenter::onPause, presenter::onDestroy, null);
        // The title comes from the presenter, which is why this runs after the presenter is built.
        setContent(R.layout.camera_activity_panel, presenter.getDeviceName());
        // Runs after setContent, which is given the layout that holds camera_video_view.
        presenter.generateMonitor(findViewById(R.id.camera_video_view));
        click(R.id.camera_retry, v -> presenter.doRetry());
        click(R.id.camera_mute, v -> presenter.setMuteValue());
        click(R.id.camera_talk, v -> presenter.talkBackClick());
        click(R.id.camera_snapshot, v -> presenter.snapshotClick());
        click(R.id.camera_record, v -> presenter.handleRecordClick());
        click(R.id.camera_clarity, v -> {
            // Toggles clarity from the label: while it reads HD the request is 2, otherwise 4, and
            // setClarityView labels 4 as HD and any other value as SD; nothing is sent unless
            // isClickClarity allows it.
            if (presenter.isClickClarity()) presenter.setVideoClarity(text(R.id.camera_clarity).equals(str(R.string.ipc_clarity_hd)) ? 2 : 4);
        });
        click(R.id.camera_sleep, v -> presenter.deviceSleepClick());
        // Asks for the opposite of the siren's present state.
        click(R.id.camera_siren, v -> presenter.requestAlertSiren(!presenter.isOpenAlertSiren()));
        // PTZ moves go through checkRecordingAction instead of calling setPointDirection directly.
        click(R.id.camera_ptz_left, v -> presenter.checkRecordingAction(() -> presenter.setPointDirection(PTZDirection.LEFT)));
        click(R.id.camera_ptz_right, v -> presenter.checkRecordingAction(() -> presenter.setPointDirection(PTZDirection.RIGHT)));
        click(R.id.camera_video_view, v -> presenter.videoViewClick());
        click(R.id.camera_playback, v -> open("camera_playback"));
        click(R.id.camera_cloud, v -> open("camera_cloud_panel"));
        click(R.id.camera_messages, v -> open("camera_message_panel"));
        click(R.id.camera_settings, v -> openSettings());
        shown(R.id.camera_siren, presenter.isSupportAlertSiren());
        // Sleep is offered only when issupportSleep and isNotShare both return true.
        shown(R.id.camera_sleep, presenter.issupportSleep() && presenter.isNotShare());
        shown(R.id.camera_ptz_left, presenter.isSupportPTZ());
        shown(R.id.camera_ptz_right, presenter.isSupportPTZ());
        // Sets the siren label to match the device's state before any tap.
        updateAlertSirenState(presenter.isOpenAlertSiren());
    }

    private void open(String target) {
        // Opens a routed page by name and passes the device id under the same extra key that the
        // settings page intents use.
        UrlRouter.execute(UrlRouter.makeBuilder(this, target).putString("extra_camera_uuid", mDevId));
    }

    private String text(int id) {
        // Reads a button's current label as a String; the clarity toggle compares it against the
        // HD string.
        return String.valueOf(((android.widget.TextView) findViewById(id)).getText());
    }

    @Override public void allControllerBtnEnableState(boolean enable) {
        // Covers the five media buttons; retry, siren, sleep, PTZ and navigation buttons stay as
        // they are.
        for (int id : new int[]{R.id.camera_mute, R.id.camera_talk, R.id.camera_snapshot, R.id.camera_record, R.id.camera_clarity}) findViewById(id).setEnabled(enable);
    }
    /**
     * callMode is not used here; only the talking flag picks the label.
     */
    @Override public void changeBtTalkbackStatus(boolean talking, int callMode) { text(R.id.camera_talk, str(talking ? R.string.ipc_panel_button_talk_stop : R.string.ipc_panel_button_talk)); }
    /**
     * Left empty, as are the show mode, clarity view, snapshot start and full-screen PTZ callbacks
     * below: they change nothing on this panel.
     */
    @Override public void changeCallmodeView(int callMode) { }
    @Override public void changeShowMode(int mode, boolean changed) { }
    @Override public void closeClarityView() { }
    @Override public void dissmissPhoto() { shown(R.id.camera_photo_tip, false); }
    @Override public void errorCameraLiveUI(int tipResId, int buttonResId) {
        status(str(tipResId));
        text(R.id.camera_retry, str(buttonResId));
        shown(R.id.camera_retry, true);
    }
    /**
     * Monitor errors look the same as live errors: the status text plus a retry button labelled
     * with buttonResId.
     */
    @Override public void errorMonitorUI(int tipResId, int buttonResId) { errorCameraLiveUI(tipResId, buttonResId); }
    @Override public void hideLoading() { super.hideLoading(); }
    @Override public boolean isScreenOperatorVisible() { return operatorVisible; }
    /**
     * A mute value of 1 shows the sound-on label; any other value shows the mute label.
     */
    @Override public void muteView(int mute) { text(R.id.camera_mute, str(mute == 1 ? R.string.ipc_panel_button_sound_on : R.string.ipc_panel_button_mute)); }
    @Override public void noDeviceOnline() {
        status(str(R.string.ipc_errmsg_device_offline));
        // Unlike the error states, the offline state hides retry.
        shown(R.id.camera_retry, false);
    }
    @Override public void otherControllerBtnEableByRecordState(boolean enable) {
        // Only snapshot, clarity and talk follow this flag; record and mute are left as they are.
        for (int id : new int[]{R.id.camera_snapshot, R.id.camera_clarity, R.id.camera_talk}) findViewById(id).setEnabled(enable);
    }
    @Override public void screenFullPtzShow(boolean show) { }
    /**
     * The flag is only remembered for isScreenOperatorVisible; no view changes.
     */
    @Override public void screenToolBarShow(boolean show) { operatorVisible = show; }
    @Override public void screenViewConfigurationChanged(boolean portrait) { }
    @Override public void setClarityView(int clarity) { text(R.id.camera_clarity, str(clarity == 4 ? R.string.ipc_clarity_hd : R.string.ipc_clarity_sd)); }
    @Override public void setClarityViewFail() { }
    @Override public void showCameraLiveUI() {
        status(str(R.string.ipc_status_live));
        shown(R.id.camera_retry, false);
        // Going live re-enables all five media buttons.
        allControllerBtnEnableState(true);
    }
    @Override public void showPhoto(String path, String tip) {
        text(R.id.camera_photo_tip, tip);
        shown(R.id.camera_photo_tip, true);
        // The tip is hidden later through dissmissPhoto, which clears the same view; 3000 is
        // handed to the presenter as the delay.
        presenter.dismissPhotoDelay(3000);
    }
    @Override public void showVideoLoading(int type, int tipResId) {
        status(str(tipResId));
        shown(R.id.camera_retry, false);
    }
    @Override public void startRecordRefresh() { text(R.id.camera_record, str(R.string.ipc_panel_button_record_stop)); }
    @Override public void startSnapshot() { }
    @Override public void startVideoSnapshot() { }
    @Override public void stopRecordRefresh() { text(R.id.camera_record, str(R.string.ipc_panel_button_record)); }
    /**
     * Passes -1 as the call mode, which changeBtTalkbackStatus ignores; the talk button goes back
     * to its idle label.
     */
    @Override public void stopSingleSpeakingWithOutMute() { changeBtTalkbackStatus(false, -1); }
    @Override public void updateAlertSirenState(boolean open) { text(R.id.camera_siren, str(open ? R.string.ipc_panel_button_siren_stop : R.string.ipc_panel_button_siren)); }
    @Override public void updateMenuPrivacy(boolean isPrivate) { text(R.id.camera_sleep, str(isPrivate ? R.string.ipc_panel_open_camera : R.string.ipc_panel_button_sleep)); }
    @Override public void updateTitle(String title) { setTitle(title); }
    /**
     * A null signal clears the label instead of formatting it.
     */
    @Override public void updateWifiSignal(String signal) { text(R.id.camera_wifi, signal == null ? "" : getString(R.string.ipc_panel_wifi_signal, signal)); }
    /**
     * Reuses the photo tip view for the new firmware notice, so dissmissPhoto would hide it too.
     */
    @Override public void versionCheckSuccCallback(String version, UpgradeInfoBean bean) { text(R.id.camera_photo_tip, getString(R.string.ipc_panel_firmware_new, version)); shown(R.id.camera_photo_tip, true); }
}

/*
 * Acts as the view for both presenters. Taps on the layout call TYCameraPanelPresenter or
 * TYControlBoardPresenter, and the presenters answer through the interface methods below. Those
 * methods write into a few shared spots: a status line, a tip line, a readings line for Wi-Fi,
 * temperature and humidity, and a board of generated buttons for the tab on show. The calendar
 * manager sits between the presenter and the day dialog: it passes picked days and month shifts to
 * the presenter and shows the usable days it gets back.
 */
package com.tuya.smart.camera.whitepanel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.activity.CameraPresenterActivity;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.whitepanel.presenter.TYCameraPanelPresenter;
import com.tuya.smart.camera.whitepanel.presenter.TYControlBoardPresenter;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.camera.whitepanel.view.ITYControlBoardView;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.tuya.smart.utils.DialogUtil;

import java.util.List;
import java.util.Map;

/**
 * The white camera panel (route "toco_camera_panel"): live video and the SD card's playback of one
 * camera on one screen (TYCameraPanelPresenter), with its control board (TYControlBoardPresenter): the
 * Live and Playback tabs and each tab's buttons; sound, talk, clarity, pause/play, Wi-Fi, temperature and
 * humidity; messages and settings.
 */
public class TYCameraPanelActivity extends CameraPresenterActivity implements ITYCameraPanelView, ITYControlBoardView {
    private TYCameraPanelPresenter presenter;
    private TYControlBoardPresenter controlBoard;
    private CalendarManager calendarManager;
    /**
     * Starts true; only screenToolBarShow changes it, and isScreenOperatorVisible reads it back.
     */
    private boolean operatorVisible = true;
    /**
     * The last readings, kept so any single update can redraw the whole line; a null value leaves
     * that part out.
     */
    private String wifi, temperature, humidity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendarManager = new CalendarManager(this);
        presenter = new TYCameraPanelPresenter(this, mDevId, this);
        // The destroy step reads controlBoard when it runs, not now, so it works even though
        // controlBoard is assigned a few lines down; it destroys the board before the panel
        // presenter.
        follow(presenter::onResume, presenter::onPause, () -> {
            controlBoard.onDestroy();
            presenter.onDestroy();
        }, presenter::onConfigurationChanged);
        // The layout has to be set before generateMonitor and any findViewById below.
        setContent(R.layout.camera_activity_panel, presenter.getDeviceName());
        presenter.generateMonitor(findViewById(R.id.camera_video_view));
        controlBoard = new TYControlBoardPresenter(this, this, this, mDevId);
        // Records the picked day before the presenter loads it, so the manager's selected day
        // matches what plays; the last three arguments are ignored.
        calendarManager.setOnChooseListener((year, month, day, a, b, c) -> {
            calendarManager.setCurrentSelectedDay(year, month, day);
            presenter.chooseCalenderData(year, month, day);
        });
        calendarManager.setOnCalenderShiftListener(new CalendarManager.OnCalenderOperateListener() {
            // Both arrows ask the presenter to refresh its cache for the month now on show; the
            // manager has already moved the month.
            @Override public void onPreMonthClick(int curYear, int curMonth) { presenter.updateCache(curYear, curMonth, true); }
            @Override public void onNextMonthClick(int curYear, int curMonth) { presenter.updateCache(curYear, curMonth, true); }
            @Override public void onTodayClick() { }
            @Override public void cancel() { }
        });
        click(R.id.camera_retry, v -> presenter.refresh());
        click(R.id.camera_mute, v -> presenter.setMuteValue());
        click(R.id.camera_talk, v -> presenter.talkBackClick());
        click(R.id.camera_clarity, v -> presenter.setVideoClarity());
        click(R.id.camera_video_view, v -> presenter.videoViewClick());
        // The cloud button is labelled as the Live tab and starts the preview; camera_sleep is
        // used below as the playback pause/play button.
        text(R.id.camera_cloud, str(R.string.ipc_status_live));
        click(R.id.camera_cloud, v -> controlBoard.startPreview());
        click(R.id.camera_playback, v -> controlBoard.startPlayback());
        click(R.id.camera_sleep, v -> presenter.videoPlaybackClick());
        click(R.id.camera_messages, v -> open("camera_message_panel"));
        click(R.id.camera_settings, v -> {
            // Settings open only when checkCameraChime returns false; otherwise this tap opens
            // nothing here.
            if (!presenter.checkCameraChime()) openSettings();
        });
        // These start hidden; of them, only camera_sleep is shown again in this class, by
        // showPlaybackUI.
        for (int id : new int[]{R.id.camera_snapshot, R.id.camera_record, R.id.camera_sleep, R.id.camera_siren,
                R.id.camera_ptz_left, R.id.camera_ptz_right}) shown(id, false);
        presenter.checkDeviceOnline();
        // The screen opens on the Live tab, so the board starts with the preview functions.
        updatePreviewUIstatus();
    }

    private void open(String target) {
        UrlRouter.execute(UrlRouter.makeBuilder(this, target).putString("extra_camera_uuid", mDevId));
    }

    /** The board's buttons of the tab shown. */
    private void board(List<ControlFuncBean> funcs) {
        ViewGroup board = findViewById(R.id.camera_control_board);
        // Cleared first so that switching tabs replaces the buttons rather than adding to them; an
        // empty list leaves an empty board.
        board.removeAllViews();
        for (ControlFuncBean func : funcs) {
            Button button = new Button(this);
            button.setAllCaps(false);
            button.setText(func.getName());
            button.setOnClickListener(v -> controlBoard.onFuncClick(func.getId()));
            board.addView(button);
        }
    }

    private void tip(String text) {
        text(R.id.camera_photo_tip, text);
        // A null or empty text hides the line, which is how stopRecordRefresh clears it.
        shown(R.id.camera_photo_tip, text != null && !text.isEmpty());
    }

    private void readings() {
        StringBuilder line = new StringBuilder();
        // Joins the parts that are present with two spaces: no Wi-Fi, temperature "21" and
        // humidity "40%" give "21  40%"; with none present the line is empty.
        for (String s : new String[]{wifi, temperature, humidity}) if (s != null) line.append(line.length() > 0 ? "  " : "").append(s);
        text(R.id.camera_wifi, line);
    }

    @Override public void noDeviceOnline() { status(str(R.string.ipc_errmsg_device_offline)); }
    @Override public void gotoCameraChimeActivity() {
        startActivityForResult(CameraSettingBellChimeActivity.gotoSettingBellChimeActivity(mDevId, this), TYCameraPanelPresenter.REQUEST_CAMERA_CHIME);
    }
    @Override public void togglevideoLoading(int type, String tip) {
        // Only type 0 shows the tip, but every call hides the retry button.
        if (type == 0) status(tip);
        shown(R.id.camera_retry, false);
    }
    @Override public void updateTitle(String title) { setTitle(title); }
    @Override public void showPreviewUI() {
        status(str(R.string.ipc_status_live));
        shown(R.id.camera_retry, false);
    }
    @Override public void hidePreviewUI(int tipResId) {
        status(str(tipResId));
        shown(R.id.camera_retry, true);
    }
    @Override public void showPlaybackUI() { shown(R.id.camera_sleep, true); }
    @Override public void hidePlaybackUI(int tipResId, int sdState) {
        shown(R.id.camera_sleep, false);
        // A tip resource takes precedence. Without one, the SD state picks the text: 2 shows a
        // failure and offers formatting, which runs only on the positive button; 4 and 5 have
        // their own texts; any other state leaves the status as it is.
        if (tipResId > 0) status(str(tipResId));
        else if (sdState == 2) {
            status(str(R.string.ipc_errmsg_record_play_failed));
            DialogUtil.simpleConfirmDialog(this, str(R.string.ipc_playback_format_ask), (dialog, which) -> {
                if (which == android.content.DialogInterface.BUTTON_POSITIVE) presenter.formatSDcard();
            });
        } else if (sdState == 4) status(str(R.string.ipc_status_sdcard_format));
        else if (sdState == 5) status(str(R.string.ipc_status_nosdcard));
    }
    @Override public void showPlaybackOverUI(int tipResId) {
        status(str(tipResId));
        updatePlayUIStatus(false);
    }
    @Override public void updatePlayUIStatus(boolean playing) {
        text(R.id.camera_sleep, str(playing ? R.string.ipc_cloud_pause : R.string.ipc_cloud_play));
    }
    @Override public void updateTimerRuler(List<TimePieceBean> pieces, long playTimeMillis) {
        // The pieces are not drawn; only the play position shows, as hours, minutes and seconds in
        // the default time zone.
        status(com.tuya.smart.camera.utils.DateUtils.parseDateToString(playTimeMillis, "HH:mm:ss"));
    }
    @Override public void updateCalender(Map<String, List<Integer>> days) { calendarManager.addUsableDays(days); }
    @Override public CalendarManager getCalendManager() { return calendarManager; }
    /**
     * Asks for today's month, not the month last shown, each time the calendar opens.
     */
    @Override public void showCalander() { presenter.showBackDataCalender(calendarManager.getCurYear(), calendarManager.getCurMonth()); }
    @Override public void setCalanderManageDate(int year, int month, int day) { calendarManager.setCurrentSelectedDay(year, month, day); }
    @Override public void showPTZDialog() {
        PTZDirection[] directions = {PTZDirection.UP, PTZDirection.DOWN, PTZDirection.LEFT, PTZDirection.RIGHT};
        String[] names = {str(R.string.ipc_panel_button_up), str(R.string.ipc_panel_button_down),
                str(R.string.ipc_panel_button_left), str(R.string.ipc_panel_button_right)};
        new AlertDialog.Builder(this).setTitle(R.string.ipc_panel_button_direction)
                .setItems(names, (dialog, which) -> {
                    // Start and stop come back to back, so a pick sends a start followed at once
                    // by a stop rather than a held move.
                    presenter.startCameraMove(directions[which]);
                    presenter.stopCameraMove();
                }).show();
    }
    @Override public void screenToolBarShow(boolean show) { operatorVisible = show; }
    @Override public boolean isScreenOperatorVisible() { return operatorVisible; }
    @Override public void screenViewShift(boolean portrait) { }
    @Override public void startRecordRefresh(ICameraP2P.PLAYMODE mode) { tip(str(R.string.ipc_panel_button_record_stop)); }
    @Override public void stopRecordRefresh() { tip(""); }
    @Override public void updateRecordTime(String time) { tip(time); }
    @Override public void changeBtTalkbackStatus(boolean talking) {
        text(R.id.camera_talk, str(talking ? R.string.ipc_panel_button_talk_stop : R.string.ipc_panel_button_talk));
    }
    @Override public void muteView(int muteValue, boolean live) {
        // A mute value of 1 labels the button to turn sound on; any other value labels it to mute.
        text(R.id.camera_mute, str(muteValue == 1 ? R.string.ipc_panel_button_sound_on : R.string.ipc_panel_button_mute));
    }
    /**
     * Clarity 4 shows the HD label; every other value shows SD.
     */
    @Override public void setClarityView(int clarity) { text(R.id.camera_clarity, str(clarity == 4 ? R.string.ipc_clarity_hd : R.string.ipc_clarity_sd)); }
    @Override public void updateWifiSignal(String signal) {
        // A null signal drops the Wi-Fi part from the readings line.
        wifi = signal == null ? null : getString(R.string.ipc_panel_wifi_signal, signal);
        readings();
    }
    @Override public void updateTemperatureSignal(String temperature) {
        this.temperature = temperature;
        readings();
    }
    @Override public void updateHumiditySignal(String humidity) {
        this.humidity = humidity;
        readings();
    }
    /**
     * Shares the tip line with the recording messages, so whichever comes later replaces the
     * other.
     */
    @Override public void versionCheckSuccCallback(String version, UpgradeInfoBean bean) { tip(getString(R.string.ipc_panel_firmware_new, version)); }

    @Override public void lockedPageTab(boolean locked) {
        findViewById(R.id.camera_cloud).setEnabled(!locked);
        findViewById(R.id.camera_playback).setEnabled(!locked);
    }
    @Override public void updatePreviewUIstatus() { board(controlBoard.getDataPreviewList()); }
    @Override public void updatePlayBackUIstatus() { board(controlBoard.getPlaybackDataList()); }
    @Override public void shift2MoniterMode() { updatePreviewUIstatus(); }
    @Override public void shift2PlayBackMode() { updatePlayBackUIstatus(); }
    @Override public void gotoPhotosActivity(String devId) {
        // Opened directly by class with the device id, not through a route.
        startActivity(new Intent(this, LocalPhotoOrVideoActivity.class).putExtra("extra_camera_uuid", devId));
    }
    @Override public void gotoMonitionMonitorActivity(String devId) {
        startActivity(new Intent(this, CameraMotionMonitorActivity.class).putExtra("extra_camera_uuid", devId));
    }
}

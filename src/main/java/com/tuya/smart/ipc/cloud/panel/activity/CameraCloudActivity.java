/*
 * Builds the cloud playback screen from one layout and hands each tap to CameraCloudPresenter. The
 * presenter answers through the ICameraCloudView methods, which set button labels, the status
 * line, the day buttons, and the text lines for ranges and time. It gets this activity as both
 * view and IOTC listener, receives the activity again through generateMonitor, and follows the
 * activity's resume, pause, destroy and configuration changes.
 */
package com.tuya.smart.ipc.cloud.panel.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.Button;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.CameraPresenterActivity;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.ipc.cloud.panel.cache.CameraCloudCacheManager.ICloudCacheManagerCallback;
import com.tuya.smart.ipc.cloud.panel.presenter.CameraCloudPresenter;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud playback ("camera_cloud_panel"): the camera's days with cloud recordings, the spans of the
 * chosen day, and the player (pause/play, sound, snapshot, recording); the plans page of the service.
 */
public class CameraCloudActivity extends CameraPresenterActivity implements ICameraCloudView, IRegistorIOTCListener {
    private CameraCloudPresenter presenter;
    /**
     * Only stored and reported back to the presenter here; it starts true and shows or hides
     * nothing itself.
     */
    private boolean operatorVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.camera_activity_cloud, str(R.string.ipc_cloud_title));
        presenter = new CameraCloudPresenter(this, mDevId, this);
        // The presenter's four handlers go to the base activity's follow in the order resume,
        // pause, destroy, configuration change.
        follow(presenter::onResume, presenter::onPause, presenter::onDestroy, presenter::onConfigurationChanged);
        presenter.generateMonitor(this);
        click(R.id.camera_cloud_pause, v -> presenter.pauseOrResumeVideo());
        click(R.id.camera_mute, v -> presenter.setMuteValue());
        click(R.id.camera_snapshot, v -> presenter.snapshotClick());
        click(R.id.camera_record, v -> presenter.handleRecordClick());
        click(R.id.camera_cloud_buy, v -> presenter.gotoHybridCloudActivity());
        click(R.id.camera_video_view, v -> presenter.videoViewClick());
        // All four player buttons stay off until the presenter turns them on.
        allControllerBtnEnableState(false);
    }

    @Override
    public void onBackPressed() {
        // The presenter is told before the default back handling runs.
        presenter.onBackPressed();
        super.onBackPressed();
    }

    /**
     * Formats epoch milliseconds as 24-hour HH:mm:ss in the device's time zone; callers that hold
     * seconds multiply by 1000 first.
     */
    private String time(long millis) {
        return DateFormat.format("HH:mm:ss", millis).toString();
    }

    @Override public void onSessionStatusChanged(Object camera, int sessionId, int resultId) { }
    @Override public void allControllerBtnEnableState(boolean enable) {
        for (int id : new int[]{R.id.camera_cloud_pause, R.id.camera_mute, R.id.camera_snapshot, R.id.camera_record}) findViewById(id).setEnabled(enable);
    }
    @Override public void otherControllerBtnEableState(boolean enable) {
        // Unlike allControllerBtnEnableState, it leaves the record button in whatever state it
        // has.
        for (int id : new int[]{R.id.camera_cloud_pause, R.id.camera_mute, R.id.camera_snapshot}) findViewById(id).setEnabled(enable);
    }
    @Override public void clearTimeViewPieceData() { text(R.id.camera_cloud_time, ""); }
    @Override public void dayListViewFirstAutoClick() {
        List<CloudDayBean> days = presenter.getCloudDays();
        // With no days nothing is selected; otherwise the presenter's first day is chosen.
        if (!days.isEmpty()) presenter.selectCloudDay(days.get(0));
    }
    @Override public void updateDayListView() {
        ViewGroup row = findViewById(R.id.camera_cloud_days);
        row.removeAllViews();
        // Iterates a copy, so a change to the presenter's list during the loop does not disturb
        // it; each day becomes one button.
        for (CloudDayBean day : new ArrayList<>(presenter.getCloudDays())) {
            Button b = new Button(this);
            b.setAllCaps(false);
            // The day start is in seconds; times 1000 gives the milliseconds DateFormat expects,
            // shown as month-day.
            b.setText(DateFormat.format("MM-dd", day.getCurrentStartDayTime() * 1000));
            b.setSelected(day.getStatus() == CloudDayBean.STATUS.SELECT);
            // Switching days goes through the recording check: the day is selected only in onStop,
            // and onContinue keeps the current day.
            b.setOnClickListener(v -> presenter.checkRecordingAction(new com.tuya.smart.camera.base.callback.RecordCallback() {
                @Override public void onStop() { presenter.selectCloudDay(day); }
                @Override public void onContinue() { }
            }));
            row.addView(b);
        }
    }
    @Override public void disMissCloudTip() { }
    @Override public void dismissPhoto() { shown(R.id.camera_photo_tip, false); }
    @Override public void errorCameraCloudLiveUI(int tipResId) {
        status(str(tipResId));
        text(R.id.camera_cloud_pause, str(R.string.ipc_cloud_play));
    }
    /**
     * 1 gives the sound-on label; any other value gives the mute label.
     */
    @Override public void muteView(int mute) { text(R.id.camera_mute, str(mute == 1 ? R.string.ipc_panel_button_sound_on : R.string.ipc_panel_button_mute)); }
    @Override public void prePlay() { status(str(R.string.ipc_status_stream)); }
    @Override public boolean isScreenOperatorVisible() { return operatorVisible; }
    @Override public void screenToolBarShow(boolean show) { operatorVisible = show; }
    @Override public void screenViewConfigurationChanged(boolean portrait) { }
    @Override public void showCloudDataView() { shown(R.id.camera_cloud_days, true); }
    @Override public void showNoCloudDataView(int type) {
        switch (type) {
            case ICloudCacheManagerCallback.ERROR_CODE_NO_CLOUD_DATA:
            case ICloudCacheManagerCallback.ERROR_CODE_NO_CLOUD_DATA_OVERDUE:
                // the service's days and key are loaded: the player is set up and the first day plays
                presenter.readyPlay();
                break;
            case ICloudCacheManagerCallback.ERROR_CODE_NO_CLOUD_SERVICE_OVERDUE:
                status(str(R.string.ipc_cloud_expired));
                break;
            case ICloudCacheManagerCallback.ERROR_CODE_NO_SERVES:
                status(str(R.string.ipc_cloud_no_service));
                break;
            case ICloudCacheManagerCallback.ERROR_CODE_QUERY:
                status(str(R.string.voice_nonetwork));
                break;
            // Any other code shows the no-days status and hides the day row.
            default:
                status(str(R.string.ipc_cloud_no_days));
                shown(R.id.camera_cloud_days, false);
        }
    }
    @Override public void showPhoto(String path, String tip) {
        text(R.id.camera_photo_tip, tip);
        shown(R.id.camera_photo_tip, true);
        // The tip shows now, and the presenter is asked to dismiss it after 3000 ms.
        presenter.dismissPhotoDelay(3000);
    }
    @Override public void showTimeRangNull() { text(R.id.camera_cloud_ranges, str(R.string.ipc_cloud_no_ranges)); }
    @Override public void showVideoLoading(int type, int tipResId) { status(str(tipResId)); }
    @Override public void startRecordRefresh() { text(R.id.camera_record, str(R.string.ipc_panel_button_record_stop)); }
    @Override public void stopRecordRefresh() { text(R.id.camera_record, str(R.string.ipc_panel_button_record)); }
    @Override public void startSnapshot() { }
    @Override public void startVideoSnapshot() { }
    @Override public void updateTimeRangeListView(List<TimeRangeBean> ranges) {
        StringBuilder sb = new StringBuilder();
        for (TimeRangeBean r : ranges) {
            if (sb.length() > 0) sb.append(", ");
            // Start and end are seconds; the 1000L factor keeps the product a long, so 3600
            // becomes 3,600,000 ms without int overflow.
            sb.append(time(r.getStartTime() * 1000L)).append('–').append(time(r.getEndTime() * 1000L));
        }
        // The spans are joined with commas, each as start–end, into the ranges string's single
        // argument.
        text(R.id.camera_cloud_ranges, getString(R.string.ipc_cloud_ranges, sb));
    }
    /**
     * The pieces are not drawn; only the start time shows.
     */
    @Override public void updateTimerRuler(List<TimePieceBean> pieces, long startTimeInMillis) { text(R.id.camera_cloud_time, time(startTimeInMillis)); }
    @Override public void updateTimerRulerCurrentTime(long millis) { text(R.id.camera_cloud_time, time(millis)); }
    @Override public void videoOnPause() {
        status(str(R.string.ipc_cloud_paused));
        text(R.id.camera_cloud_pause, str(R.string.ipc_cloud_play));
    }
    @Override public void videoOnResume() {
        // The playing status repeats whatever time text the clock view holds at this moment.
        status(getString(R.string.ipc_cloud_playing, String.valueOf(((android.widget.TextView) findViewById(R.id.camera_cloud_time)).getText())));
        text(R.id.camera_cloud_pause, str(R.string.ipc_cloud_pause));
    }
}

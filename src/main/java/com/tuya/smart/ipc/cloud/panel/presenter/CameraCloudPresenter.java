/*
 * Presenter for a cloud-storage video panel that turns view actions into calls on a
 * CameraCloudModel and turns the model's answers back into view updates. The model is built with
 * this presenter's mHandler, so its asynchronous results come back as Messages to handleMessage,
 * which hands each code to a private handler that updates the view. A few fields hold state across
 * these calls: the start-time marker read by playOrPrepare, the orientation flag, the pending-mute
 * flag and the cache flag read at destroy. Day selection resets model state before loading a day,
 * and onDestroy stops playback before releasing the model and dropping queued messages.
 */
package com.tuya.smart.ipc.cloud.panel.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.utils.ObjectUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.cloud.panel.R;
import com.tuya.smart.ipc.cloud.panel.model.CameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.model.ICameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudView;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class CameraCloudPresenter extends BasePresenter {

    /**
     * Read only in onDestroy, where true also makes the model clear its cache; set through
     * setClearCache.
     */
    private boolean clearCache;
    /**
     * When true, the next successful play result applies the mute setting once and resets this to
     * false.
     */
    private boolean pendingMute = false;
    private ICameraCloudModel model;
    private ICameraCloudView view;
    private Context context;
    /**
     * Starts as portrait, is updated by onConfigurationChanged, and limits videoViewClick's
     * toolbar toggle to landscape.
     */
    private boolean portrait = true;
    /**
     * Set to -1 by selectCloudDay; playOrPrepare plays from -1,-1 when it is -1 and asks the view
     * to prepare otherwise. It is 0 until first set.
     */
    private int timeRangeBeanStartTime;

    /**
     * Passing mHandler to the model is what routes the model's results into handleMessage below.
     */
    public CameraCloudPresenter(Context context, String devId, ICameraCloudView view) {
        super(context);
        this.view = view;
        this.context = context;
        model = new CameraCloudModel(context, devId, mHandler);
    }

    /**
     * A null day does nothing. Any local recording is stopped first, the view shows loading with
     * controls disabled, and the current day is stored in the model before the timeline and range
     * requests, so both requests and their replies refer to this day.
     */
    public void getCloudTimes(CloudDayBean cloudDayBean) {
        if (cloudDayBean == null) {
            return;
        }
        if (model.isRecording()) {
            model.stopCloudRecordLocalMP4();
        }
        view.updateDayListView();
        view.showVideoLoading(1, R.string.ipc_status_stream);
        view.allControllerBtnEnableState(false);
        model.setCurrentCloudBean(cloudDayBean);
        model.getTimeLineInfo(String.valueOf(cloudDayBean.getCurrentStartDayTime()), String.valueOf(cloudDayBean.getCurrentDayEndTime()));
        model.getTimeRange(cloudDayBean);
    }

    /**
     * Expects a non-null range, whose start and end go straight to the model with the last flag
     * true.
     */
    public void playByTimeRangeData(TimeRangeBean timeRangeBean) {
        view.showVideoLoading(1, R.string.ipc_status_stream);
        view.allControllerBtnEnableState(false);
        model.playCloudDataWithStartTime(timeRangeBean.getStartTime(), timeRangeBean.getEndTime(), true);
    }

    /**
     * Shows loading and disables controls before choosing how to play, so each path starts from
     * the same view state.
     */
    public void playByTimePieceData(TimePieceBean timePieceBean) {
        view.showVideoLoading(1, R.string.ipc_status_stream);
        view.allControllerBtnEnableState(false);
        // With no piece, playback resumes from the model's current timestamp if it is positive and
        // inside the current day, otherwise the whole day is reloaded. Example: day 1000..87399
        // and timestamp 5000 plays from 5000 with end 0; timestamp 0 reloads the day.
        if (timePieceBean == null) {
            int playTime = (int) model.getCurrentPlayTimestamp();
            if (playTime > 0 && isInCloudDayRange(playTime)) {
                model.playCloudDataWithStartTime(playTime, 0, false);
            } else {
                getCloudTimes(model.getCurrentCloudBean());
            }

        } else {
            // playTime为0时从片段开始时间播放
            model.playCloudDataWithStartTime(timePieceBean.getPlayTime() == 0 ? timePieceBean.getStartTime() : timePieceBean.getPlayTime(), timePieceBean.getEndTime(), false);
        }
    }

    /**
     * Bounds are inclusive, and the answer is false when no day is selected.
     */
    private boolean isInCloudDayRange(int playTime) {
        CloudDayBean cloudDayBean = model.getCurrentCloudBean();
        return cloudDayBean != null && playTime >= cloudDayBean.getCurrentStartDayTime() && playTime <= cloudDayBean.getCurrentDayEndTime();
    }

    /**
     * While recording, a dialog asks first: the positive button stops recording and calls onStop,
     * and any other button clears the timeline pieces and calls onContinue. When not recording,
     * onStop runs at once with no dialog.
     */
    public void checkRecordingAction(RecordCallback callback) {
        if (model.isRecording()) {
            DialogUtil.customDialog(context, context.getString(R.string.point_out), context.getString(R.string.pps_video_shift_tip),
                    context.getString(R.string.Confirm),
                    context.getString(R.string.cancel),
                    "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The click is reported to the tracker before the button is handled.
                            ViewTrackerAgent.onClick(dialog, which);
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // 停止录像
                                model.stopCloudRecordLocalMP4();
                                callback.onStop();
                            } else {
                                // 继续播放，清空时间轴数据
                                view.clearTimeViewPieceData();
                                callback.onContinue();
                            }
                        }
                    }).show();
        } else {
            callback.onStop();
        }
    }


    /**
     * Unlike the other methods, this one tolerates a null model and reports false.
     */
    public boolean isRecording() {
        return model != null && model.isRecording();
    }

    public void onBackPressed() {
        if (model.isRecording()) {
            model.stopCloudRecordLocalMP4();
        }
    }

    public void setMuteValue() {
        model.setMuteValue();
    }

    public int getSdkProvider() {
        return model.getSdkProvider();
    }


    /**
     * A play state of 3 pauses with flag true, and any other state resumes.
     */
    public void pauseOrResumeVideo() {
        if (model.getPlayState() == 3) {
            model.pausePlayCloudVideo(true);
        } else {
            model.resumePlayCloudVideo();
        }
    }


    /**
     * Does nothing when the play state is already 4, so a second call causes no further pause or
     * mute change.
     */
    public void pauseVideo() {
        if (model.getPlayState() != 4) {
            model.pausePlayCloudVideo(false);
            model.setPauseMute();
        }

    }

    public void generateMonitor(Object object) {
        model.generateMonitor(object);
    }

    public List<CloudDayBean> getCloudDays() {
        return model.getCloudStorageDays();
    }

    /**
     * Runs only when the storage permission check returns true, with request code 10. The saved
     * file or a failure comes back later through handleSnapshotResult.
     */
    public void snapshotClick() {
        if (PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            model.snapshot();
            view.startSnapshot();
        }
    }

    /**
     * Toggles local MP4 recording behind the same permission check as snapshots.
     */
    public void handleRecordClick() {
        if (PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            if (model.isRecording()) {
                model.stopCloudRecordLocalMP4();
            } else {
                model.startCloudRecordLocalMP4();
            }
        }
    }

    /**
     * Playback resumes only if the user did not pause by clicking and the model still holds a
     * waiting piece. selectCloudDay clears that piece, so a newly chosen day is not resumed here.
     */
    public void onResume() {
        model.onResume();
        if (!model.isClickPause() && model.getWaitingTimePiece() != null) {
            model.resumePlayCloudVideo();
        }
    }

    /**
     * Recording is stopped on pause so it does not run while the screen is in the background.
     */
    public void onPause() {
        model.onPause();
        if (model.isRecording()) {
            model.stopCloudRecordLocalMP4();
        }
    }


    @Override
    public void onDestroy() {
        // Playback stops before the optional cache clear and the model's own teardown. Removing
        // all handler messages last drops pending delayed dismissals (6000 ms tip, photo) so they
        // never reach the released view.
        super.onDestroy();
        model.stopPlayCloudVideo();
        if (clearCache) {
            model.clearCache();
        }
        model.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2088:
                handleCloudDaysResult();
                break;
            case 2072:
                view.updateDayListView();
                view.dayListViewFirstAutoClick();
                break;
            case 2073:
                handleTimeRangeResult(msg);
                break;
            case 2017:
                handleSnapshotResult(msg);
                break;
            case 2018:
                handleRecordFailed();
                break;
            case 2019:
                startRecordingUi();
                break;
            case 2020:
                handleRecordResult(msg);
                break;
            case 2080:
                handleTimerRulerTime(msg);
                break;
            case 2077:
                handleVideoPause(msg);
                break;
            case 2078:
                handleVideoResume(msg);
                break;
            case 2079:
                handleStreamEnd(msg);
                break;
            case 2024:
                handleMuteResult(msg);
                break;
            case 2076:
                handlePlayResult(msg);
                break;
            case 2074:
                handleTimePieceResult(msg);
                break;
            case 2075:
                playOrPrepare();
                break;
            case 2096:
                dismissPhotoView();
                break;
            case 2092:
                handleCloudUrlResult(msg);
                break;
            case 2100:
                showNoCloudData(msg);
                break;
            case 2089:
                showStreamFailed();
                break;
            case 7105:
                view.disMissCloudTip();
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * After selectCloudDay the marker is -1, so the model plays from -1,-1; any other value leaves
     * the start to the view's prePlay.
     */
    private void playOrPrepare() {
        if (timeRangeBeanStartTime == -1) {
            model.playCloudDataWithStartTime(-1, -1, false);
        } else {
            view.prePlay();
        }
    }

    /**
     * arg1 0 means obj holds a URL, opened through the router with the application context; any
     * other result shows the no-network toast. Requested by gotoHybridCloudActivity.
     */
    private void handleCloudUrlResult(Message msg) {
        if (msg.arg1 == 0) {

            String url = (String) msg.obj;
            UrlRouter.execute(MicroContext.getApplication(), url);
        } else {
            ToastUtil.shortToast(context, context.getString(R.string.voice_nonetwork));
        }
    }

    /**
     * obj must be an Integer; it is unboxed and passed on as the no-data view type.
     */
    private void showNoCloudData(Message msg) {
        int showType = (int) msg.obj;
        view.showNoCloudDataView(showType);
    }

    private void showStreamFailed() {
        view.showVideoLoading(3, R.string.ipc_status_stream_failed);
    }

    /**
     * arg1 0 shows the model's range list, 1 shows the stream-failed state, and any other value
     * shows the empty-range state; both non-zero branches disable the controls.
     */
    private void handleTimeRangeResult(Message msg) {
        if (msg.arg1 == 0) {
            view.updateTimeRangeListView(model.getmTimeRangeList());
        } else if (1 == msg.arg1) {
            view.showVideoLoading(3, R.string.ipc_status_stream_failed);
            view.allControllerBtnEnableState(false);
        } else {
            view.showTimeRangNull();
            view.allControllerBtnEnableState(false);
        }
    }

    /**
     * An empty day list shows the no-data view with type 0; otherwise the first day is clicked
     * automatically.
     */
    private void handleCloudDaysResult() {
        if (model.getCloudStorageDays().size() == 0) {
            view.showNoCloudDataView(0);
        } else {
            view.showCloudDataView();
            // 第一天自动点击
            view.updateDayListView();
            view.dayListViewFirstAutoClick();
        }
    }

    private void handleVideoPause(Message msg) {
        if (msg.arg1 == 0) {
            view.videoOnPause();
        }
    }


    /**
     * The resumed view is updated first, then the model's mute is restored to match.
     */
    private void handleVideoResume(Message msg) {
        view.videoOnResume();
        model.setResumeMute();
    }

    /**
     * The value is multiplied by 1000 before it reaches the ruler. Example: 1500 becomes 1500000.
     */
    private void handleTimerRulerTime(Message msg) {
        if (msg.arg1 == 0) {
            long timeRulerTime = ObjectUtils.getLong(msg.obj);
            view.updateTimerRulerCurrentTime(timeRulerTime * 1000l);
        } else {
            // 云播放失败
            view.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
            view.allControllerBtnEnableState(false);
        }
    }

    /**
     * arg1 0 shows the end-of-video UI and stops any recording still running; other values show
     * the cloud stream-failed state.
     */
    private void handleStreamEnd(Message msg) {
        if (msg.arg1 == 0) {
            view.errorCameraCloudLiveUI(R.string.ipc_video_end);
            if (model.isRecording()) {
                model.stopCloudRecordLocalMP4();
            }
        } else {
            view.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
        }
    }


    /**
     * Other controls stay disabled while recording; the failure and result handlers turn them back
     * on.
     */
    private void startRecordingUi() {
        view.startRecordRefresh();
        view.otherControllerBtnEableState(false);
    }

    private void handleRecordFailed() {
        view.stopRecordRefresh();
        view.showToast(R.string.fail, 1);
        view.otherControllerBtnEableState(true);
    }

    /**
     * Controls are re-enabled only when the play state is 3. On success obj is the saved file path
     * shown in the photo preview.
     */
    private void handleRecordResult(Message msg) {
        view.stopRecordRefresh();
        if (model.getPlayState() == 3) {
            view.otherControllerBtnEableState(true);
        }
        if (msg.arg1 == 0) {
            String filePath = (String) msg.obj;
            view.startVideoSnapshot();
            view.showPhoto(filePath, context.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            view.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }


    private void handleSnapshotResult(Message msg) {
        if (msg.arg1 == 0) {
            String filePath = (String) msg.obj;
            view.showPhoto(filePath, context.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            view.showToast(R.string.fail, 1);
        }
    }

    /**
     * A successful result with null obj leaves the mute icon unchanged.
     */
    private void handleMuteResult(Message msg) {
        if (msg.arg1 == 0) {
            if (msg.obj != null) {
                int mute = (int) msg.obj;
                view.muteView(mute);
            }
        } else {
            view.showToast(R.string.fail, 1);
        }
    }

    /**
     * Success shows the loaded state, resumes the view and enables controls, then applies any
     * pending mute once.
     */
    private void handlePlayResult(Message msg) {
        if (msg.arg1 == 0) {
            view.showVideoLoading(2, R.string.ipc_status_stream);
            view.videoOnResume();
            view.allControllerBtnEnableState(true);
            if (pendingMute) {
                setMuteValue();
                pendingMute = false;
            }
        } else {
            view.videoOnPause();
            view.showVideoLoading(3, R.string.ipc_status_stream_failed);
            view.allControllerBtnEnableState(false);
        }
    }


    /**
     * arg1 0 with a null piece means the selected time has no data, which is different from a
     * failed request.
     */
    private void handleTimePieceResult(Message msg) {
        if (msg.arg1 == 0) {
            TimePieceBean timePieceBean = (TimePieceBean) msg.obj;
            if (timePieceBean == null) {
                // 当前选中时间无数据
                view.showVideoLoading(4, R.string.ipc_cloudstorage_no_data);
                view.allControllerBtnEnableState(false);
            } else {
                view.updateTimerRuler(model.getmTimePieceList(), timePieceBean.getStartTimeInMillisecond());
            }
        } else {
            view.showVideoLoading(3, R.string.ipc_status_stream_failed);
            view.allControllerBtnEnableState(false);
        }
    }

    public void setTimeRangeBeanStartTime(int timeRangeBeanStartTime) {
        this.timeRangeBeanStartTime = timeRangeBeanStartTime;
    }

    public void gotoHybridCloudActivity() {
        model.getCloudStorageUrl();
    }

    public void dismissDelayedExpiredCloudTip() {
        // The expired-cloud tip is hidden 6000 ms later through message 7105, unless onDestroy
        // removes the message first.
        mHandler.sendEmptyMessageDelayed(7105, 6000L);
    }

    public void readyPlay() {
        model.checkCameraCloudInit();
    }

    public List<TimeRangeBean> getTimeRangeList() {
        return model.getmTimeRangeList();
    }


    /**
     * True only when the model's play state is 2.
     */
    public boolean preparedPlay() {
        return model.getPlayState() == 2;
    }


    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    /**
     * Clearing the marker, waiting piece and timestamp before loading makes a later
     * playByTimePieceData(null) reload the day (timestamp 0 is not positive) and makes
     * playOrPrepare play from -1.
     */
    public void selectCloudDay(CloudDayBean cloudDayBean) {
        setTimeRangeBeanStartTime(-1);
        model.setWaitingTimePiece(null);
        model.setCurrentPlayTimestamp(0L);
        getCloudTimes(cloudDayBean);
    }

    public void setSelectDay(int selectDay) {
        model.setSelectDay(selectDay);
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Orientations other than portrait, including undefined, count as landscape.
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        view.screenViewConfigurationChanged(portrait);
    }

    /**
     * In landscape the toolbar is toggled only when not recording; showFullScreen below toggles it
     * in any state.
     */
    public void videoViewClick() {
        if (!portrait && !model.isRecording()) {
            view.screenToolBarShow(!view.isScreenOperatorVisible());
        }
    }

    public void showFullScreen() {
        view.screenToolBarShow(!view.isScreenOperatorVisible());
    }


    public void dismissPhotoDelay(int displayTime) {
        // displayTime is the delay in milliseconds before message 2096 closes the preview.
        mHandler.sendEmptyMessageDelayed(2096, displayTime);
    }

    private void dismissPhotoView() {
        view.dismissPhoto();
    }

    /**
     * Cancels a pending preview dismissal so the photo stays shown.
     */
    public void dismissPhotoHandle() {
        mHandler.removeMessages(2096);
    }
}

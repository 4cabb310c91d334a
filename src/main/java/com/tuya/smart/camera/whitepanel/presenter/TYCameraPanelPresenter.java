/*
 * Runs a camera panel's live view, playback, recording, talkback, PTZ and SD-card formatting.
 * Public methods called by the screen and by lifecycle events pass requests to a model that is
 * built around the shared mHandler. The model's results come back as handler messages, and
 * handleMessage sends each code to a private handler that updates the view. The fullScreen flag is
 * set only in onConfigurationChanged and gates the toolbar auto-hide, which uses delayed 9012
 * messages. Recording time advances through a 2036 message that re-sends itself; it starts on 2019
 * and stops on 2018 or 2020.
 */
package com.tuya.smart.camera.whitepanel.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P.PLAYMODE;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.CalendarUtils;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.model.ITYCameraPanelModel;
import com.tuya.smart.camera.whitepanel.model.TYCameraPanelModel;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class TYCameraPanelPresenter extends BasePresenter {
    public static final int REQUEST_CAMERA_CHIME = 910;
    /**
     * True for any orientation other than portrait; while false, videoViewClick and
     * hideOperateAction do nothing.
     */
    private boolean fullScreen = false;

    private Context context;
    private ITYCameraPanelView view;
    private ITYCameraPanelModel model;

    /**
     * The model receives this presenter's mHandler, so results the model posts reach handleMessage
     * here. The view must be non-null, because the handlers call it without checking.
     */
    public TYCameraPanelPresenter(Context context, String devId, ITYCameraPanelView view) {
        super(context);
        this.context = context;
        this.view = view;
        model = new TYCameraPanelModel(context, mHandler, devId);

    }

    public String getDevId() {
        return model.getDevId();
    }

    public String getDeviceName() {
        return model.getDeviceName();
    }

    public void checkDeviceOnline() {
        // Only an online device goes on to the firmware check; an offline device gets the view's
        // no-device state instead.
        if (model.inOnline()) {
            checkCameraVersion();
        } else {
            view.noDeviceOnline();
        }
    }

    /**
     * 检查升级
     */
    public void checkCameraVersion() {
        // When the model reports the device as shared, no upgrade check is made.
        if (model.isShare()) {
            return;
        }

        OTAManagerUtils.checkUpgradeFirmware(context, model.getDevId());
    }

    /**
     * 检测铃声
     */
    public boolean checkCameraChime() {
        // Returns true only when the device is online, supports the chime and the chime value
        // parses to 0; in that case the chime screen is opened first. For example, "0" opens the
        // screen and returns true, while "1" returns false. getCameraChime must return numeric
        // String text, or the cast or parseInt throws.
        if (model.inOnline() && model.isSupportCameraChime()) {
            if (Integer.parseInt((String) model.getCameraChime()) == 0) {
                view.gotoCameraChimeActivity();
                return true;
            }
        }

        return false;

    }

    /**
     * camera是否已初始化
     */
    public boolean checkCameraInit() {
        return model.isInitCamera();
    }

    /**
     * 回看播放seek操作
     */
    public void backVideoSeek(TimePieceBean bean) {
        // Mode 0 with status text is the loading state used before work starts. The ready and
        // started handlers later clear it with mode 1 and empty text.
        view.togglevideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
        model.seekBackVideo(bean);
    }

    /**
     * 云台移动
     */
    public void startCameraMove(PTZDirection ptzDirection) {
        // Moves only in live mode, only when the model reports no move in progress, and only on
        // PTZ-capable devices. Each case forwards the same constant it matched, so only these four
        // directions reach the model.
        if (ICameraP2P.PLAYMODE.LIVE == playMode() && !model.isCameraMoving() && model.isSupportPTZ()) {
            switch (ptzDirection) {
                case UP:
                    model.startCameraMove(PTZDirection.UP);
                    break;
                case DOWN:
                    model.startCameraMove(PTZDirection.DOWN);
                    break;
                case LEFT:
                    model.startCameraMove(PTZDirection.LEFT);
                    break;
                case RIGHT:
                    model.startCameraMove(PTZDirection.RIGHT);
                    break;
            }

        }
    }

    /**
     * 停止云台移动
     */
    public void stopCameraMove() {
        // Guarded only by PTZ support and not by play mode, so stopping works in any mode.
        if (model.isSupportPTZ()) {
            model.stopCameraMove();
        }
    }

    /**
     * 添加回看数据
     */
    public void updateCache(int year, int month, boolean addDate) {
        // Asks the model for the month's recorded days. The cached result reaches the calendar
        // when message 2035 arrives.
        model.backDataInitInquiryByMonth(year, month);
    }

    public void chooseCalenderData(int year, int monthOfYear, int dayOfMonth) {
        view.togglevideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
        // The day key joins the year with the month and day as formatted by
        // DateUtils.formatCalender.
        String day = String.valueOf(year) + DateUtils.formatCalender(monthOfYear) + DateUtils.formatCalender(dayOfMonth);
        model.backDataInquiryByDay(day);
        // The title reads the model's current playback day after the inquiry rather than the local
        // string, so it shows the day the model holds.
        view.updateTitle(CalendarUtils.parseDay(model.getCurrentPlaybackDay()));
    }

    public boolean isAllScreenStatus() {
        return fullScreen;
    }

    public void removeHideOperateAction() {
        mHandler.removeMessages(9012);
    }

    public void hideOperateAction() {
        // In full screen, hides the toolbar after 1000 ms through message 9012. Each call queues
        // another message; removeHideOperateAction cancels all pending ones.
        if (fullScreen)
            mHandler.sendEmptyMessageDelayed(9012, 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message first clears the loading indicator, whatever its code. Codes with no case
        // fall through to the base handler, whose result is returned.
        view.hideLoading();
        switch (msg.what) {
            case 1025:
                // Polls SD-format progress; handleFormatResult and the 2063 branch keep
                // rescheduling this message.
                model.requestSDFormatPercent();
                break;
            case 2033:
                handleP2pConnectResult(msg);
                break;
            case 2035:
                view.updateCalender(model.getBackDataCache());
                break;
            case 2040:
                handlePlaybackOver(msg);
                break;
            case 2099:
                handleConnectResult(msg);
                break;
            case 2041:
                handlePreviewMonitorResult(msg);
                break;
            case 9012:
                view.screenToolBarShow(false);
                break;
            case 2045:
                handleAutoPlayback(msg);
                break;
            case 2046:
                // 当天无回看记录
                model.stopPlayback();
                // Playback is stopped before the UI is hidden; -1 is passed in the SD-state slot.
                view.hidePlaybackUI(R.string.ipc_playback_no_records_today, -1);
                break;
            case 2036:
                // One-second ticker: increments the record counter, shows it and re-sends itself.
                // It keeps running until 2018 or 2020 removes the pending 2036.
                model.addRecordTimeCount();
                view.updateRecordTime(model.getCurrentRecordTime());
                mHandler.sendEmptyMessageDelayed(2036, 1000);
                break;
            case 2070:
                updateLiveTitle();
                break;

            case 2030:
                handlePlaybackStarted(msg);
                break;
            case 3010:
                handleVersionCheckResult(msg);
                break;
            case 2017:
                handleOperationResult(msg);
                break;
            case 2018:
                view.hideLoading();
                view.showToast(R.string.fail);
                view.stopRecordRefresh();
                // Failure path: the failure toast, the record UI stopped, and the queued tick
                // cancelled.
                mHandler.removeMessages(2036);
                break;
            case 2019:
                view.hideLoading();
                // Starts the record UI for the current play mode and the first 2036 tick after
                // 1000 ms.
                view.startRecordRefresh(playMode());
                mHandler.sendEmptyMessageDelayed(2036, 1000);
                break;
            case 2020:
                view.hideLoading();
                model.stopRecordTime();
                view.stopRecordRefresh();
                mHandler.removeMessages(2036);
                // arg1 0 shows the saved toast; any other value shows the record-failed toast. In
                // both cases the model's timer and the UI refresh have already been stopped.
                if (msg.arg1 == 0) {
                    view.showToast(R.string.pps_video_saved);
                } else {
                    view.showToast(R.string.ipc_errmsg_record_failed);
                }
                break;
            case 2022:
                // Talkback results: 2022 turns it on with a success toast, 2021 turns it off with
                // a failure toast, and 2023 turns it off silently.
                view.changeBtTalkbackStatus(true);
                view.showToast(R.string.success);
                break;
            case 2021:
                view.changeBtTalkbackStatus(false);
                view.showToast(R.string.fail);
                break;
            case 2023:
                view.changeBtTalkbackStatus(false);
                break;
            case 2024:
                handleMuteResult(msg);
                break;
            case 2052:
                view.togglevideoLoading(1, "");
                break;
            case 2054:
                handleClarityResult(msg);
                break;
            case 2027:
                handlePlaybackStartResult(msg);
                break;
            case 2025:
                handlePlaybackReady(msg);
                break;
            case 2026:
                // The play button shows playing only when playbackState is 1; videoPlaybackClick
                // treats the same value as playing.
                view.updatePlayUIStatus(model.playbackState() == 1);
                break;
            case 2062:
                handleFormatResult(msg);
                break;
            case 2063:
                // arg1 1 carries text in obj, shown as a toast. Any other arg1 retries the
                // format-progress poll after 1000 ms.
                if (msg.arg1 == 1) {
                    String str = (String) msg.obj;
                    ToastUtil.shortToast(context, str);
                } else {
                    mHandler.sendEmptyMessageDelayed(1025, 1000);
                }
                break;

            case 2061:
                // obj must be an Integer; it goes in as the SD state, with -1 in the text slot.
                int sdValue = (Integer) msg.obj;
                view.hidePlaybackUI(-1, sdValue);
                break;

            case 2055:
                // Returns to preview: clears the playback UI, restores the device-name title, then
                // shows the preview with the loading state.
                view.hidePlaybackUI(-1, -1);
                view.updateTitle(getDeviceName());
                view.showPreviewUI();
                view.togglevideoLoading(0, context.getString(R.string.ipc_status_stream));
                break;

            case 2056:
                view.hidePreviewUI(R.string.ipc_status_stream_failed);
                break;

            case 2057:
                // Shows the model's playback day as the title and enters the loading state.
                view.updateTitle(CalendarUtils.parseDay(model.getCurrentPlaybackDay()));
                view.togglevideoLoading(0, context.getString(R.string.ipc_status_stream));
                break;

            case 2053:
                handleCameraInfoResult(msg);
                break;

            case 2058:
                // Only requests the signal. The value is shown when 2000 arrives, and 1999 clears
                // it.
                model.requestWifiSignal();
                break;
            case 1999:
                handleWifiSignal(null);
                break;
            case 2000:
                handleWifiSignal(msg);
                break;
            case 2001:
            // 2001 and 2003 share the temperature handler; 2002 and 2004 share the humidity
            // handler.
            case 2003:
                handleTemperatureSignal(msg);
                break;
            case 2002:
            case 2004:
                handleHumiditySignal(msg);
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * 连接结果回调
     */
    private void handleConnectResult(Message msg) {
        if (model != null) {
            // arg1 0 lets the model go on to connect; any other value fails the preview with the
            // connect-fail text.
            if (msg.arg1 == 0) {
                model.connect();
            } else {
                view.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
            }
        }
    }

    /**
     * 升级检测
     */
    private void handleVersionCheckResult(Message msg) {
        // msg.obj must be a Result. Only a non-null bean with upgrade status 1 reaches the view;
        // other statuses are ignored.
        Result result = (Result) msg.obj;
        UpgradeInfoBean upgradeInfoBean = (UpgradeInfoBean) result.obj;
        if (upgradeInfoBean != null && upgradeInfoBean.getUpgradeStatus() == 1) {
            view.versionCheckSuccCallback(upgradeInfoBean.getVersion(), upgradeInfoBean);
        }
    }

    private void handleTemperatureSignal(Message msg) {
        // Readings are dropped while recording, so the last shown value stays.
        if (model.isRecording())
            return;

        if (msg == null) {
            view.updateTemperatureSignal(null);
        } else {
            Result result = (Result) msg.obj;
            // The raw value's text passes through Constants.translateTemperatureUnit, so the shown
            // unit follows that helper.
            String temperature = Constants.translateTemperatureUnit(context, String.valueOf(result.getObj()));
            view.updateTemperatureSignal(temperature);
        }
    }

    private void handleHumiditySignal(Message msg) {
        if (model.isRecording()) {
            return;
        }

        if (msg == null) {
            view.updateHumiditySignal(null);
        } else {
            Result result = (Result) msg.obj;
            String humidity;
            // A reading of exactly "0%" shows "--" in both the humidity and temperature slots. Any
            // other text, for example "45%", is shown as given.
            if ("0%".equals(String.valueOf(result.getObj()))) {
                humidity = "--";
                view.updateTemperatureSignal("--");

            } else {
                humidity = String.valueOf(result.getObj());
            }

            view.updateHumiditySignal(humidity);
        }
    }

    private void handleFormatResult(Message msg) {
        if (msg.arg1 == 0) {
            String i = String.valueOf(msg.obj);
            int percent = Integer.parseInt(i);
            // Format progress is polled every 1000 ms while the percent is 0 to 99; 100 ends
            // polling with the success toast, a negative value with the failure toast. A failed
            // query retries after 3000 ms. msg.obj must hold numeric text, or parseInt throws.
            if (percent >= 0 && percent < 100) {
                mHandler.sendEmptyMessageDelayed(1025, 1000);
            } else if (percent >= 100) {
                ToastUtil.shortToast(context, R.string.pps_format_succeed);
            } else {
                ToastUtil.shortToast(context, R.string.fail);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(1025, 3000);
        }
    }

    public void formatSDcard() {
        // Starts a format; its progress is followed through the 2062, 2063 and 1025 handling.
        model.formatSDCard();
    }

    private void handleWifiSignal(Message msg) {
        // A null msg or obj clears the signal. A Result whose value is null leaves the display
        // unchanged. Otherwise the value's text is shown.
        if (msg == null || msg.obj == null) {
            view.updateWifiSignal(null);
        } else {
            Result result = (Result) msg.obj;
            if (result.getObj() != null) {
                view.updateWifiSignal(String.valueOf(result.getObj()));
            }
        }
    }

    private void handlePlaybackOver(Message msg) {
        // Only arg1 0 is treated as playback reaching its end. A running recording is stopped
        // before the end screen appears.
        if (msg.arg1 == 0) {
            if (model.isRecording())
                model.stopVideoRecord();
            view.showPlaybackOverUI(R.string.ipc_video_end);
        }
    }

    public int getSdkProvider() {
        return model.getSdkProvider();
    }

    public PLAYMODE playMode() {
        return model.mode();
    }

    public void refresh() {
        // Reconnects when the model has no connection. Otherwise it restarts the stream for the
        // current mode; playback is started with no time piece.
        if (!model.isConnect()) {
            connect();
        } else {
            view.togglevideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
            if (playMode() == PLAYMODE.LIVE) {
                model.startPlay();
            } else {
                model.startPlayback(null);
            }

        }
    }

    public void videoViewClick() {
        if (!fullScreen)
            return;

        // 录制时顶部和底部操作栏都不需要显示
        if (!model.isRecording()) {
            // Only in full screen and not while recording. Each tap toggles the toolbar and
            // restarts the 3000 ms hide timer, after removing any pending 9012 so only one hide
            // stays queued.
            view.screenToolBarShow(!view.isScreenOperatorVisible());
            mHandler.removeMessages(9012);
            mHandler.sendEmptyMessageDelayed(9012, 3000);
        }
    }

    /**
     * Handles message 2030 with the same success and failure steps as handlePlaybackStartResult.
     */
    private void handlePlaybackStarted(Message msg) {
        if (msg.arg1 == 0) {//开启回看成功
            view.togglevideoLoading(1, "");
            view.showPlaybackUI();
            view.updatePlayUIStatus(true);
        } else {//开启回看失败
            view.hidePlaybackUI(R.string.ipc_status_stream_failed, -1);
        }
    }

    /**
     * 回看准备就绪
     */
    private void handlePlaybackReady(Message msg) {
        if (msg.arg1 == 0) {//开启回看准备成功
            view.togglevideoLoading(1, "");
            view.showPlaybackUI();
            view.updatePlayUIStatus(true);
            //恢复上次静音状态
            int muteValue = model.getlastPlaybackMuteValue();
            model.setlastMuteValue(model.mode(), muteValue);
            // The ruler gets the day's pieces and a start position of getPlayTime() times 1000;
            // for example, 3600 becomes 3600000. The static mCurrentTimePieceBean must be set by
            // then, or this call throws.
            view.updateTimerRuler(model.getPlaybackDataInDay(), TYCameraPanelModel.mCurrentTimePieceBean.getPlayTime() * 1000L);
        } else {//开启回看准备失败
            view.hidePlaybackUI(R.string.ipc_status_stream_failed, -1);
        }
    }

    private void handlePlaybackStartResult(Message msg) {
        if (msg.arg1 == 0) {//开启回看成功
            view.togglevideoLoading(1, "");
            view.showPlaybackUI();
            view.updatePlayUIStatus(true);
        } else {//开启回看失败
            view.hidePlaybackUI(R.string.ipc_status_stream_failed, -1);
        }
    }

    private void handleOperationResult(Message msg) {
        view.hideLoading();
        // Generic operation result: arg1 0 shows the success toast; any other value shows the
        // failure toast.
        if (msg.arg1 == 0) {
            view.showToast(R.string.success);
        } else {
            view.showToast(R.string.fail);
        }


    }

    private void handleAutoPlayback(Message msg) {
        List<TimePieceBean> timePieceBeanList = model.getPlaybackDataInDay();
        // Auto-plays the first piece of the day. The list must be non-empty, because get(0) throws
        // on an empty list.
        model.startPlayback(timePieceBeanList.get(0));
    }

    private void handleP2pConnectResult(Message msg) {
        // Uses the model's connection state, not fields in msg. When connected, live mode starts
        // the stream and playback mode re-queries the current day's records.
        if (model.isConnect()) {
            L.d("TYCameraPanelPresenter", "p2p connect success");
            view.togglevideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
            if (playMode() == PLAYMODE.LIVE) {
                model.startPlay();
            } else {
                model.backDataInquiryByDay(model.getCurrentPlaybackDay());
            }
        } else {
            L.d("TYCameraPanelPresenter", "p2p connect failure");
            view.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    private void handleMuteResult(Message msg) {
        if (msg.arg1 == 0) {
            // msg.obj must be an Integer. The boolean tells the view whether the live or the
            // playback mute control is updated.
            int muteValue = (int) msg.obj;
            if (PLAYMODE.LIVE == playMode()) {
                view.muteView(muteValue, true);
            } else {
                view.muteView(muteValue, false);
            }
        } else {
            view.showToast(R.string.fail);
        }


    }

    private void handleClarityResult(Message msg) {
        if (msg.arg1 == 0) {
            // msg.obj must be an Integer clarity value; any other arg1 only shows a failure toast.
            int clarityValue = (int) msg.obj;
            view.setClarityView(clarityValue);
        } else {
            view.showToast(R.string.fail);
        }
    }


    /**
     * 对讲
     */
    public void talkBackClick() {
        // Stops talk when talking. Otherwise talk needs record permission. When callMode() is 1
        // and the model is not muting, setMuteValue follows startTalk; setMuteValue() later
        // reverses this by stopping talk first.
        if (model.isTalking()) {
            model.stopTalk();
        } else {
            /**
             * 开启对讲 首先判断录音权限
             */
            boolean isPermit = PermissionChecker.hasRecordPermission();
            if (isPermit) {
                model.startTalk();
                if (model.callMode() == 1 && !model.isMuting()) {
                    model.setMuteValue(playMode());
                }
            } else {
                ToastUtil.shortToast(context, R.string.pps_not_recording);
            }
        }
    }

    private void updateLiveTitle() {
        // Only in live mode, so playback keeps its day title.
        if (playMode() == PLAYMODE.LIVE) {
            view.updateTitle(getDeviceName());
        }
    }

    /**
     * 显示录制日历
     */
    public void showBackDataCalender(int year, int month) {
        model.backDataInitInquiryByMonth(year, month);
    }

    /**
     * 设置清晰度
     */
    public void setVideoClarity() {
        model.setVideoClarity();
    }

    private void queryVideoClarity() {
        // Called once the preview stream is up; the answer is shown by the 2054 handler.
        model.getVideoClarity();

    }

    private void handlePreviewMonitorResult(Message msg) {
        // On preview success, the steps run in order: wifi is requested through 2058, clarity is
        // queried, the saved preview mute is re-applied to the current mode, and finally
        // temperature and humidity are queried.
        if (msg.arg1 == 0) {//payMonitor成功
            L.d("TYCameraPanelPresenter", "payMonitor success");
            view.togglevideoLoading(1, "");
            view.showPreviewUI();
            displayWifi();
            queryVideoClarity();
            //设置上次静音状态
            int muteValue = model.getlastPreviewMuteValue();
            model.setlastMuteValue(model.mode(), muteValue);

            queryTemperatureAndHumidity();
        } else {//payMonitor失败
            L.d("TYCameraPanelPresenter", "payMonitor failure");
            view.hidePreviewUI(R.string.ipc_status_stream_failed);
        }
    }

    private void queryTemperatureAndHumidity() {
        model.queryTemperature();
        model.queryHumidity();
    }

    public void videoPlaybackClick() {
        // playbackState 1 pauses; any other state resumes.
        if (model.playbackState() == 1) {
            model.playbackPause();
        } else {
            model.playbackResume();
        }
    }

    public void playbackDataInqueryBypreDay() {
        // While recording, changing the day only asks to stop the recording. Confirming stops it
        // but does not move the day, so the user must tap again.
        if (model.isRecording()) {
            //录制中，提示，确认退出录制
            DialogUtil.customDialog(context, context.getString(R.string.point_out), context.getString(R.string.pps_video_shift_tip),
                    context.getString(R.string.Confirm), context.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewTrackerAgent.onClick(dialog, which);
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                model.stopVideoRecord();
                            }
                        }
                    }).show();
        } else {
            // Moving back has no bound here; moving forward stops when nextDay returns null.
            String preDay = CalendarUtils.preDay(model.getCurrentPlaybackDay());
            model.backDataInquiryByDay(preDay);
            // The array holds year, month and day at indexes 0 to 2, as the calendar widget
            // expects.
            int[] newdateArray = CalendarUtils.getCurrentDateArray(preDay);
            view.setCalanderManageDate(newdateArray[0], newdateArray[1], newdateArray[2]);
            view.updateTitle(CalendarUtils.parseDay(model.getCurrentPlaybackDay()));
        }
    }

    public void playbackDataInqueryNextDay() {

        if (model.isRecording()) {
            //录制中，提示，确认退出录制
            DialogUtil.customDialog(context, context.getString(R.string.point_out), context.getString(R.string.pps_video_shift_tip),
                    context.getString(R.string.Confirm), context.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewTrackerAgent.onClick(dialog, which);
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                model.stopVideoRecord();
                            }
                        }
                    }).show();
        } else {
            String nextDay = CalendarUtils.nextDay(model.getCurrentPlaybackDay());
            // A null next day means there is no later day to show, so only the over-date toast
            // appears.
            if (nextDay != null) {
                model.backDataInquiryByDay(nextDay);
                int[] newdateArray = CalendarUtils.getCurrentDateArray(nextDay);
                view.setCalanderManageDate(newdateArray[0], newdateArray[1], newdateArray[2]);
                view.updateTitle(CalendarUtils.parseDay(model.getCurrentPlaybackDay()));
            } else {
                view.showToast(R.string.ipc_errmsg_overdate);
            }
        }
    }

    /**
     * 切换静音；callMode为1且静音中正在对讲时先停止对讲
     */
    public void setMuteValue() {
        if (model.callMode() == 1
                && model.isMuting() && model.isTalking()) {
            model.stopTalk();
        }
        model.setMuteValue(playMode());
    }

    private void handleCameraInfoResult(Message msg) {
        // Only a failure is acted on here; a success result does nothing.
        if (msg.arg1 != 0) {
            L.d("TYCameraPanelPresenter", "getCameraInfo failure");
            view.hidePreviewUI(R.string.ipc_errmsg_stream_connectfail);
        }

    }

    public void connect() {
        // Shows the connecting text before asking the model; the outcome arrives later through
        // handler messages.
        view.togglevideoLoading(0, context.getResources().getString(R.string.ipc_errmsg_stream_connect));
        model.connect();
    }

    public void displayWifi() {
        // Goes through the handler rather than calling the model directly, so the request runs
        // after the messages already queued.
        mHandler.sendEmptyMessage(2058);
    }

    /**
     * 外部启用模块
     */
    public void generateMonitor(Object surfaceView) {
        model.generateMonitor(surfaceView);
    }

    /**
     * 外部模块释放
     */
    public void disconnect() {
        model.disconnect();
    }


    public void startPlay() {
        model.startPlay();
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        // Posted to the handler so the view change and the fullScreen update stay in order with
        // pending messages. Landscape schedules a toolbar hide after 3000 ms; portrait cancels it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                view.screenViewShift(isPortrait);
                fullScreen = !isPortrait;
                if (fullScreen) {
                    mHandler.sendEmptyMessageDelayed(9012, 3000);
                } else {
                    mHandler.removeMessages(9012);
                }
            }
        });
    }

    public void onResume() {
        // The model resumes first. When live and connected, the stream restarts; when live and not
        // connected, the connecting text shows and camera info is requested. When in playback and
        // connected, the SD state is shown and the current day is re-queried only when that state
        // is 1. When in playback and not connected, the connect-fail text shows.
        model.onResume();
        if (model.inOnline()) {
            if (playMode() == PLAYMODE.LIVE) {
                if (model.isConnect()) {
                    startPlay();
                } else {
                    view.togglevideoLoading(0, context.getResources().getString(R.string.ipc_errmsg_stream_connect));
                    model.requestCameraInfo();
                }
            } else {
                if (model.isConnect()) {
                    int sdCardState = model.stateSDCard();
                    view.hidePlaybackUI(-1, sdCardState);
                    if (1 == sdCardState) {
                        view.togglevideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
                        model.backDataInquiryByDay(model.getCurrentPlaybackDay());
                    }
                } else {
                    view.hidePlaybackUI(R.string.ipc_errmsg_stream_connectfail, -1);
                }
            }
        } else {
            view.noDeviceOnline();
        }

    }

    public void onPause() {
        // Teardown order: model pause, recording stop, setMuteValue when not muting, talk stop,
        // live stop, then playback stop when playbackState is non-zero.
        model.onPause();
        if (model.isRecording()) {
            model.stopVideoRecord();
        }

        if (!model.isMuting()) {
            model.setMuteValue(playMode());
        }

        if (model.isTalking()) {
            model.stopTalk();
        }


        if (model.isPlaying())
            model.stopPlay();

        if (model.playbackState() != 0) {
            model.stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        // Disconnects before the model is destroyed, then calls the base class's onDestroy.
        disconnect();
        model.onDestroy();
        super.onDestroy();
    }

    public boolean isSupportPTZ() {
        return model.isSupportPTZ();
    }

    public boolean isRecording() {
        return model.isRecording();
    }

    public void stopVideoRecord() {
        model.stopVideoRecord();
    }
}

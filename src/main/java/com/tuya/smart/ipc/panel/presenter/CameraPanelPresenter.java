/*
 * Drives a camera live-view panel: the view calls public methods here, which act on a
 * CameraPanelModel, and the model reports back through the inherited mHandler as numbered messages
 * that handleMessage routes to private handlers that update the view. onResume forces LIVE play
 * mode and starts the live view; onPause stops recording, talk and playback, saves the mute state
 * and disconnects. startLiveView plays at once when already connected, or requests camera info
 * first, with playback started later in handleP2pConnect. The fields portrait, paused and
 * snapshotAllowed carry panel state across these callbacks.
 */
package com.tuya.smart.ipc.panel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Message;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.blackpanel.view.RecordDialogConfirmCallback;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.panel.R;
import com.tuya.smart.ipc.panel.contract.CameraPanelContract;
import com.tuya.smart.ipc.panel.model.CameraPanelModel;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

/**
 * mHandler, inherited from BasePresenter, is passed to the model and also carries delayed
 * self-messages (2096) that handleMessage handles like model results.
 */
public class CameraPanelPresenter extends BasePresenter {
    private Context context;
    private CameraPanelContract.IpcCameraPanelView panelView;

    private CameraPanelContract.IpcCameraPanelModel cameraModel;

    /**
     * Starts true and is updated only by onConfigurationChanged; videoViewClick acts only while it
     * is false.
     */
    private boolean portrait = true;
    /**
     * Set in onPause and cleared in onResume and setMuteValue; while true, handleMuteResult drops
     * its failure toast, since onPause itself calls setMuteValue.
     */
    private boolean paused = false;
    /**
     * One-shot latch for handleSnapshot: the first 2080 message clears it, so later 2080 messages
     * do nothing; only onDestroy sets it back to true.
     */
    private boolean snapshotAllowed = true;

    public CameraPanelPresenter(Context context, String devId, CameraPanelContract.IpcCameraPanelView cameraMonitorView) {
        super(context);
        this.context = context;
        panelView = cameraMonitorView;
        // The model gets this presenter's handler so its results reach handleMessage; the version
        // check then runs at once, before any view callback.
        cameraModel = new CameraPanelModel(context, mHandler, devId);
        checkCameraVersion();
    }

    public String getDeviceName() {
        return cameraModel.getDeviceName();
    }

    public String getDevId() {
        return cameraModel.getDevId();
    }

    public String getProductId() {
        return cameraModel.getProductId();
    }

    public boolean checkCameraInit() {
        return cameraModel.isInitCamera();
    }

    /**
     * Runs the model's version check only for devices that are not shared and are online.
     */
    public void checkCameraVersion() {
        if (!cameraModel.isShare() && cameraModel.inOnline()) {
            cameraModel.checkCameraVersion();
        }
    }

    /**
     * LIVE mode is set before checkDeviceOnline because handleP2pConnect starts playback only in
     * LIVE mode. The talkback button is reset to not talking, using the stored call mode, or -1
     * when none is saved.
     */
    public void onResume() {
        paused = false;
        cameraModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
        cameraModel.onResume();
        checkDeviceOnline();
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(context, getDevId());
        int callMode = preferencesUtil.getIntValue("callmode", -1);
        panelView.changeBtTalkbackStatus(false, callMode);
    }

    /**
     * A sleeping device goes through deviceSleepClick, which wakes it unless it is shared;
     * otherwise the online check restarts the live view.
     */
    public void doRetry() {
        if (cameraModel.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            checkDeviceOnline();
        }
    }

    /**
     * Order matters: recording stops before playback. The mute state is saved as 0 if sound was
     * on, after which setMuteValue is called, the same call deviceSleepClick uses to mute. It is
     * saved as 1 if sound was already muted. startLiveView later reads this value back.
     */
    public void onPause() {
        paused = true;
        if (cameraModel.isRecording()) {
            cameraModel.stopVideoRecord();
        }
        if (!cameraModel.isMuting()) {
            cameraModel.setLiveLastMuteValue(0);
            cameraModel.setMuteValue(playMode());
        } else {
            cameraModel.setLiveLastMuteValue(1);
        }
        if (cameraModel.isTalking()) {
            cameraModel.stopTalk();
        }
        cameraModel.stopPlay();
        cameraModel.onPause();
        // Disconnects only after playback and the model's own pause have run.
        disconnect();

    }

    public void checkDeviceOnline() {
        if (cameraModel.inOnline()) {
            startLiveView();
        } else {
            panelView.noDeviceOnline();
        }
    }

    public boolean isDeviceOnline() {
        return cameraModel.inOnline();
    }

    /**
     * Any orientation other than portrait, including undefined, counts as landscape.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        panelView.screenViewConfigurationChanged(portrait);
    }

    /**
     * A sleeping device gets the sleep error UI and no connection attempt. A connected device
     * plays at once. Otherwise camera info is requested, and its result comes back as message
     * 2053, handled by handleCameraInfo.
     */
    private void startLiveView() {
        if (cameraModel.isDeviceSleep()) {
            panelView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            return;
        }
        if (cameraModel.isConnect()) {
            panelView.showVideoLoading(1, R.string.ipc_status_stream);
            panelView.allControllerBtnEnableState(false);
            cameraModel.startPlay();
            // -1 means onPause has saved no mute state yet, so the device's value is queried;
            // otherwise the saved 0 or 1 is restored.
            if (cameraModel.getLiveLastMuteValue() == -1) {
                queryMuteValue();
            } else {
                resumeMute();
            }
        } else {
            panelView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
            panelView.allControllerBtnEnableState(false);
            cameraModel.requestCameraInfo();
        }
    }

    /**
     * Shows the same loading state and disabled controls as the unconnected branch of
     * startLiveView.
     */
    public void connect() {
        L.d("TuyaOldCameraPlayer", "connect --------------");
        panelView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        panelView.allControllerBtnEnableState(false);
        cameraModel.connect();
    }

    public void disconnect() {
        cameraModel.disconnect();
    }

    /**
     * Removing every pending message, including a delayed 2096, stops handler callbacks from
     * reaching the view after destroy.
     */
    @Override
    public void onDestroy() {
        snapshotAllowed = true;
        cameraModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public int getSdkProvider() {
        return cameraModel.getSdkProvider();
    }

    public void generateMonitor(Object monitor) {
        cameraModel.generateMonitor(monitor);
    }

    public String getCurrentPlaybackDay() {
        return cameraModel.getCurrentPlaybackDay();
    }


    /**
     * Only in landscape, and ignored while recording. The PTZ panel is toggled only on devices
     * that support PTZ, reading isScreenOperatorVisible again after the toolbar call.
     */
    public void videoViewClick() {
        if (!portrait) {
            if (cameraModel.isRecording()) {
                return;
            }
            panelView.screenToolBarShow(!panelView.isScreenOperatorVisible());
            if (cameraModel.isSupportPTZ()) {
                panelView.screenFullPtzShow(!panelView.isScreenOperatorVisible());
            }
        }
    }

    /**
     * Same toggle as videoViewClick, but without its orientation and recording guards.
     */
    public void showFullScreen() {
        panelView.screenToolBarShow(!panelView.isScreenOperatorVisible());
        if (cameraModel.isSupportPTZ()) {
            panelView.screenFullPtzShow(!panelView.isScreenOperatorVisible());
        }
    }

    /**
     * Cancels pending 2091 messages; handleMessage has no case for 2091, so they would reach only
     * the superclass.
     */
    public void removeHideScreenHandle() {
        mHandler.removeMessages(2091);
    }

    public ICameraP2P.PLAYMODE playMode() {
        return cameraModel.mode();
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * Picking the clarity already in use just closes the picker. Any other value goes to the
     * model, and its result is handled by handleClarityResult as message 2054.
     */
    public void setVideoClarity(int clarity) {
        if (clarity == cameraModel.getmCurrentVideoClarity()) {
            panelView.closeClarityView();
            return;
        }
        cameraModel.setVideoClarity(clarity);
    }

    private void queryMuteValue() {
        cameraModel.getMuteValue();
    }

    private void resumeMute() {
        cameraModel.resumeMuteValue(playMode(), cameraModel.getLiveLastMuteValue());
    }

    public boolean isSupportPTZ() {
        return cameraModel.isSupportPTZ();
    }

    /**
     * In call mode 1, talk is stopped before toggling when sound is muted and talk is active. For
     * example, muted with talk on leads to stopTalk followed by setMuteValue.
     */
    public void setMuteValue() {
        paused = false;
        if (cameraModel.callMode() == 1 && cameraModel.isMuting() && cameraModel.isTalking()) {
            cameraModel.stopTalk();
        }
        cameraModel.setMuteValue(playMode());
    }

    /**
     * Toggles talk. Below API 23 the permission is treated as granted. After starting, call mode 1
     * calls setMuteValue only when sound is on, and mode 2 only when it is muted; other modes
     * leave mute unchanged. Without permission, the speaking UI is stopped and RECORD_AUDIO is
     * requested with code 11.
     */
    public void talkBackClick() {
        if (cameraModel.isTalking()) {
            cameraModel.stopTalk();
        } else {
            CheckPermissionUtils mAudioPermission = new CheckPermissionUtils((Activity) context);
            boolean hasPermission = Build.VERSION.SDK_INT < 23 || mAudioPermission.hasPermission("android.permission.RECORD_AUDIO");
            if (hasPermission) {
                cameraModel.startTalk();
                if (cameraModel.callMode() == 1 && !cameraModel.isMuting()) {
                    cameraModel.setMuteValue(playMode());
                } else if (cameraModel.callMode() == 2 && cameraModel.isMuting()) {
                    cameraModel.setMuteValue(playMode());
                }
            } else {
                panelView.stopSingleSpeakingWithOutMute();
                PermissionChecker.requestPermission(context, "android.permission.RECORD_AUDIO",
                        11, R.string.pps_open_recording);
            }
        }

    }

    public boolean issupportSleep() {
        return cameraModel.isSupportSleep();
    }

    public boolean isNotShare() {
        return !cameraModel.isShare();
    }

    /**
     * True only while talking in call mode 2.
     */
    public boolean isDoubleTalking() {
        return cameraModel.isTalking() && (cameraModel.callMode() == 2);
    }

    /**
     * If a recording is running, only the dialog's positive button stops it and then calls the
     * callback; cancel leaves it recording without calling back. When not recording, the callback
     * runs at once. A null callback is skipped in both cases.
     */
    public void checkRecordingAction(RecordDialogConfirmCallback callback) {
        if (cameraModel.isRecording()) {
            DialogUtil.customDialog(context,
                    context.getString(R.string.point_out),
                    context.getString(R.string.pps_video_shift_tip),
                    context.getString(R.string.Confirm),
                    context.getString(R.string.cancel),
                    "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewTrackerAgent.onClick(dialog, which);
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                cameraModel.stopVideoRecord();
                                if (callback != null) {
                                    callback.onConfirm();
                                }
                            }
                        }
                    }).show();
        } else if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * Starts movement in the given direction; stopPTZ ends it.
     */
    public void setPointDirection(PTZDirection direction) {
        cameraModel.startPtz(direction);
    }

    public void dismissPhotoHandle() {
        mHandler.removeMessages(2096);
    }

    /**
     * Posts message 2096 after delay milliseconds, which hides the photo preview;
     * dismissPhotoHandle cancels it if it is still pending.
     */
    public void dismissPhotoDelay(long delay) {
        mHandler.sendEmptyMessageDelayed(2096, delay);
    }

    public void stopPTZ() {
        cameraModel.stopPtz();
    }

    /**
     * Shared devices only get a toast. To sleep, the device is muted, and talk, playback and
     * recording are stopped, then it disconnects before sleep is enabled; waking just shows a
     * loading state.
     */
    public void deviceSleepClick() {
        if (cameraModel.isShare()) {
            panelView.showToast(R.string.ipc_errmsg_awaken_without_permission, 2);
            return;
        }
        if (cameraModel.isDeviceSleep()) {
            panelView.showVideoLoading(1, R.string.ipc_status_awake);
            cameraModel.enableDeviceSleep(false);
        } else {
            if (!cameraModel.isMuting()) {
                cameraModel.setMuteValue(playMode());
            }
            if (cameraModel.isTalking()) {
                cameraModel.stopTalk();
            }
            if (cameraModel.isPlaying()) {
                cameraModel.stopPlay();
            }
            if (cameraModel.isRecording()) {
                cameraModel.stopVideoRecord();
            }
            disconnect();
            cameraModel.enableDeviceSleep(true);
        }
    }

    /**
     * Proceeds only when requestPermission returns true (storage permission, code 10); the file
     * path comes from the device id.
     */
    public void snapshotClick() {
        if (PermissionChecker.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE",
                10, R.string.pps_open_storage)) {
            String snapshotpath = IPCCameraUtils.recordSnapshotPath(cameraModel.getDevId());
            panelView.startSnapshot();

            cameraModel.snapShot(snapshotpath);
        }
    }

    /**
     * Toggles recording after the same storage check, naming the new recording with the current
     * time in milliseconds.
     */
    public void handleRecordClick() {
        if (PermissionChecker.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE",
                10, R.string.pps_open_storage)) {
            if (cameraModel.isRecording()) {
                cameraModel.stopVideoRecord();
            } else {
                String recordPath = IPCCameraUtils.recordPath(cameraModel.getDevId());
                cameraModel.startVideoRecord(recordPath, String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Each case runs its handler and falls to the superclass, whose result is returned; unknown
     * codes reach only the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 1999 carries no payload, so it clears the Wi-Fi signal by passing null.
            case 1999:
                handleWifiSignal(null);
                break;
            case 2000:
                handleWifiSignal(msg);
                break;
            case 2005:
                handleAlertSiren(msg);
                break;
            case 2017:
                handleScreenshotResult(msg);
                break;
            case 2018:
                onRecordFailed();
                break;
            case 2019:
                onRecordStart();
                break;
            case 2020:
                handleRecordResult(msg);
                break;
            // 2021 resets talkback to idle and toasts failure; 2022 marks it talking, and 2023
            // marks it idle.
            case 2021:
                updateTalkback(false);
                panelView.showToast(R.string.fail, 1);
                break;
            case 2022:
                updateTalkback(true);
                break;
            case 2023:
                updateTalkback(false);
                break;
            case 2024:
                handleMuteResult(msg);
                break;
            case 2033:
                handleP2pConnect(msg);
                break;
            case 2041:
                handleMonitorResult(msg);
                break;
            case 2053:
                handleCameraInfo(msg);
                break;
            case 2054:
                handleClarityResult(msg);
                break;
            case 2070:
                refreshTitle();
                break;
            case 2080:
                handleSnapshot(msg);
                break;
            case 2082:
                handlePrivacy(msg);
                break;
            case 2090:
                handleMuteUpdate(msg);
                break;
            case 2094:
                handleCallmodeChange(msg);
                break;
            case 2096:
                dismissPhotoView();
                break;
            case 2099:
                handleConnectResult(msg);
                break;
            case 3010:
                handleUpgradeInfo(msg);
                break;
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    /**
     * Expects a Result whose obj is a Boolean; a null result or obj is ignored.
     */
    private void handleAlertSiren(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null && result.obj != null) {
            panelView.updateAlertSirenState((Boolean) result.obj);
        }
    }

    /**
     * arg1 0 connects, arg1 1 shows the retry error, and any other value shows a toast with
     * duration -1.
     */
    private void handleConnectResult(Message msg) {
        if (cameraModel != null) {
            if (msg.arg1 == 0) {
                cameraModel.connect();
            } else if (msg.arg1 == 1) {
                panelView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail,
                        R.string.ipc_panel_monitor_retry);
            } else {
                panelView.showToast(R.string.ty_app_upgrade_tips, -1);
            }

        }

    }


    /**
     * Only status 1 reaches the view with the version.
     */
    private void handleUpgradeInfo(Message msg) {
        Result result = (Result) msg.obj;
        UpgradeInfoBean upgradeInfoBean = (UpgradeInfoBean) result.obj;
        if (upgradeInfoBean != null && upgradeInfoBean.getUpgradeStatus() == 1) {
            panelView.versionCheckSuccCallback(upgradeInfoBean.getVersion(), upgradeInfoBean);
        }
    }

    private void dismissPhotoView() {
        panelView.dissmissPhoto();
    }

    /**
     * Reads the call mode preference each time, with -1 when unset, so the button reflects the
     * latest stored mode.
     */
    private void updateTalkback(boolean isTalking) {
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(context, getDevId());
        int callMode = preferencesUtil.getIntValue("callmode", -1);
        panelView.changeBtTalkbackStatus(isTalking, callMode);
    }

    /**
     * A null message or obj clears the signal, but a Result holding null leaves the view
     * unchanged.
     */
    private void handleWifiSignal(Message msg) {
        if (msg == null || msg.obj == null) {
            panelView.updateWifiSignal(null);
            return;
        }
        Result result = (Result) msg.obj;
        if (result.getObj() != null) {
            panelView.updateWifiSignal(String.valueOf(result.getObj()));

        }
    }

    /**
     * obj must be a boxed Integer for the cast to an int.
     */
    private void handleCallmodeChange(Message msg) {
        int callMode = (int) msg.obj;
        panelView.changeCallmodeView(callMode);
    }

    /**
     * Because of the latch, only the first 2080 message takes a snapshot, and only if storage
     * permission is granted.
     */
    private void handleSnapshot(Message msg) {
        if (snapshotAllowed) {
            snapshotAllowed = false;
            if (PermissionChecker.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE",
                    10, R.string.pps_open_storage)) {
                String path = IPCCameraUtils.recordSnapshotPath(cameraModel.getDevId());
                cameraModel.snapshot(path, "tuya_camera");
            }
        }
    }

    /**
     * Privacy off restarts the live view through the online check. Privacy on shows the sleep
     * error and disconnects. The menu shows the new state in both cases, and a null payload does
     * nothing.
     */
    private void handlePrivacy(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null && result.obj != null) {
            boolean isPrivate = (boolean) result.obj;
            if (!isPrivate) {
                checkDeviceOnline();
            } else {
                panelView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                disconnect();
            }
            panelView.updateMenuPrivacy(isPrivate);
        }


    }

    /**
     * The record timer stops and other controls are re-enabled whatever the outcome; arg1 0 then
     * previews the saved file at the path held in obj.
     */
    private void handleRecordResult(Message msg) {
        panelView.stopRecordRefresh();
        panelView.otherControllerBtnEableByRecordState(true);
        if (msg.arg1 == 0) {
            String path = (String) msg.obj;
            panelView.startVideoSnapshot();
            panelView.showPhoto(path, context.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            panelView.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void onRecordFailed() {
        panelView.stopRecordRefresh();
        panelView.showToast(R.string.fail, 1);
        panelView.otherControllerBtnEableByRecordState(true);
    }

    /**
     * Other controls stay disabled until a 2018 or 2020 message re-enables them.
     */
    private void onRecordStart() {
        panelView.startRecordRefresh();
        panelView.otherControllerBtnEableByRecordState(false);
    }


    /**
     * False when the model reports 1 or -1 streams, so for example 2 gives true.
     */
    public boolean isClickClarity() {
        int videoNum = cameraModel.getVideoNum();
        if (videoNum == 1 || videoNum == -1)  return false;
        return true;
    }

    private void refreshTitle() {
        panelView.updateTitle(getDeviceName());
    }

    /**
     * On success, the device is created and the view's clarity is set to the model's current
     * value; on failure, the retry error is shown.
     */
    private void handleCameraInfo(Message msg) {
        if (msg.arg1 == 0) {
            L.d("IpcCameraPanelPresenter", "getCameraInfo success");
            createDevice();
            int defaultClarity = cameraModel.getmCurrentVideoClarity();
            panelView.setClarityView(defaultClarity);
        } else {
            L.d("IpcCameraPanelPresenter", "getCameraInfo failure");
            panelView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail,
                    R.string.ipc_panel_monitor_retry);
        }
    }

    private void createDevice() {
        if (cameraModel != null) {
            cameraModel.createDevice();
        }
    }

    /**
     * Ignored outside LIVE mode. On failure, a sleeping device gets no error here, leaving the
     * sleep UI in place.
     */
    private void handleP2pConnect(Message msg) {

        if (cameraModel.mode() == ICameraP2P.PLAYMODE.LIVE) {
            if (cameraModel.isConnect()) {
                L.d("IpcCameraPanelPresenter", "p2p connect success");
                panelView.showVideoLoading(1, R.string.ipc_status_stream);
                cameraModel.startPlay();
                if (cameraModel.getLiveLastMuteValue() == -1) {
                    queryMuteValue();
                } else {
                    resumeMute();
                }
            } else {
                L.d("IpcCameraPanelPresenter", "p2p connect failure");
                if (cameraModel.isDeviceSleep()) {
                    return;
                }
                panelView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
            }
        }
    }

    /**
     * On success, shows the live UI and asks the model for the Wi-Fi signal.
     */
    private void handleMonitorResult(Message msg) {
        if (msg.arg1 == 0) {
            L.d("IpcCameraPanelPresenter", "payMonitor success");
            panelView.showCameraLiveUI();
            displayWifi();
        } else {
            L.d("IpcCameraPanelPresenter", "payMonitor failure");
            panelView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }

    }

    public void displayWifi() {
        cameraModel.requestWifiSignal();
    }

    /**
     * Loading is hidden in both cases; on success, obj holds the clarity as an Integer.
     */
    private void handleClarityResult(Message msg) {
        panelView.hideLoading();
        if (msg.arg1 == 0) {
            int clarity = (int) msg.obj;
            panelView.setClarityView(clarity);
        } else {
            panelView.setClarityViewFail();
            panelView.showToast(R.string.fail, 1);
        }
    }

    /**
     * On success, obj holds the mute value as an Integer; the failure toast is skipped while
     * paused.
     */
    private void handleMuteResult(Message msg) {
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            panelView.muteView(mute);
        } else {
            if (paused) return;
            panelView.showToast(R.string.fail, 1);
        }
    }

    /**
     * Updates the mute view only on success; failures are ignored.
     */
    private void handleMuteUpdate(Message msg) {
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            panelView.muteView(mute);
        }
    }

    /**
     * arg1 0 previews the screenshot at the path in obj; anything else shows a failure toast.
     */
    private void handleScreenshotResult(Message msg) {
        if (msg.arg1 == 0) {
            String path = (String) msg.obj;
            panelView.showPhoto(path, context.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            panelView.showToast(R.string.fail, 1);
        }
    }

    /**
     * Pushes the stored mode to the view with false, while changeShowMode passes true.
     */
    public void getShowMode() {
        panelView.changeShowMode(cameraModel.getShowMode(), false);
    }

    public void changeShowMode() {
        // Maps 0 to 1 and any other value to 0, so for example 1 becomes 0 and 2 becomes 0.
        int mode = (cameraModel.getShowMode() == 0) ? 1 : 0;
        cameraModel.changeShowMode(mode);
        panelView.changeShowMode(mode, true);
    }

    public boolean isDeviceSleep() {
        return cameraModel.isDeviceSleep();
    }

    public boolean isSupportAlertSiren() {
        return cameraModel.isSupportAlertSiren();
    }

    public void requestAlertSiren(boolean open) {
        cameraModel.requestAlertSiren(open);
    }

    public boolean isOpenAlertSiren() {
        return cameraModel.isOpenAlertSiren();
    }
}

/*
 * Drives a doorbell camera panel by passing user actions from the view to the panel model. The
 * model's asynchronous results come back as Message codes on the inherited mHandler, and
 * handleMessage turns them into view updates. Startup runs onResume, then checkDeviceOnline, then
 * either connect or startStreamOrWake. A successful stream result (2033) starts playback and a
 * firmware check. A successful preview (2041) then loads clarity, mute state and Wi-Fi signal. The
 * same handler also carries delayed self-messages for toolbar auto-hide, the recording clock and
 * the wake-up timeout, and onDestroy clears them all.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.utils.ToastUtil;

/**
 * 单门铃专用面板
 */
public class DoorBellCameraPresenter<T> extends BasePresenter {

    /**
     * Stop modes passed to model.stopVideoRecord: mode 0 is used when the panel pauses, mode 1
     * when stopVideoRecord is called directly.
     */
    public static final int STOP_RECORD_MODE0 = 0;
    public static final int STOP_RECORD_MODE1 = 1;
    public static final String EXTRA_CAMERA_NAME = "extra_camera_name";
    public static final int REQUEST_CAMERA_PLAYBACK = 910;
    public static final int REQUEST_CAMERA_SETTING = 909;
    private Context context;
    private IDoorBellCameraView view;
    /**
     * True only while the configuration is landscape. It is written inside the runnable posted by
     * onConfigurationChanged and decides whether taps toggle the toolbar.
     */
    private boolean allScreenStatus = false;
    private IDoorBellCameraPanelModel model;
    /**
     * When true, onPause stops the stream but leaves the IPC connection open.
     */
    private boolean keepConnect = false;
    /**
     * Fixed at construction. When true, a successful preview unmutes the device instead of reading
     * back its stored mute value.
     */
    private boolean autoUnmute = false;

    public DoorBellCameraPresenter(Context context, String devId, boolean autoUnmute, IDoorBellCameraView view) {
        super(context);
        this.context = context;
        this.view = view;
        this.autoUnmute = autoUnmute;
        // The model gets mHandler, so every model callback arrives as a Message in handleMessage
        // below.
        model = new DoorBellCameraPanelModel(context, mHandler, devId);
    }


    public void setKeepConnect(boolean keepConnect) {
        this.keepConnect = keepConnect;
    }

    public void checkCameraVersion() {
        // Shared devices that are offline skip the firmware check, while owned devices are checked
        // even when offline.
        if (model.isShare() && !model.inOnline()) {
            return;
        }

        // 检查设备升级信息
        OTAManagerUtils.checkUpgradeFirmware(context, model.getDevId());
    }

    public void checkDeviceOnline() {
        L.d("TuyaCameraPlayer", "checkdeviceonline");
        // 此产品不判断是否在线,直接连接
        if ("6XYuEoTdn7599A4x".equals(getProductId())) {
            connect();

        } else {
            // 先判断设备是否在线
            if (model.inOnline()) {
                startStreamOrWake();
            } else {
                // Offline devices only get the no-device view; no connection is attempted.
                view.noDeviceOnline();
                onPauseHook();
            }
        }
    }

    public int getSdkProvider() {
        return model.getSdkProvider();
    }

    public boolean checkCameraInit() {
        return model.isInitCamera();
    }

    private void onPauseHook() {

    }

    public void displayElectricView() {
        if (model.isSupportElectric()) {
            // The cast truncates any fraction. The raw value drives the thresholds, and the
            // converted value is only used for the displayed percentage.
            int electric = (int) model.getElectricValue();
            int value = Constants.displayElectircValue(electric);
            // In electric mode 1 the icon is always camera_electric_0, and only the text changes
            // between charging and a percentage.
            if (getElectricMode() == 1) {
                int id = R.drawable.camera_electric_0;
                if (electric == 0) {
                    view.showElectricView(R.string.ipc_electric_power_charging, "", id);
                } else {
                    view.showElectricView(R.string.ipc_electric_percentage, value + "%", id);
                }
            } else {
                String electricValue = String.valueOf(value) + "%";
                if (electric == 0) {
                    int id = R.drawable.camera_electric_0;
                    view.showElectricView(R.string.ipc_electric_power_charging, "", id);
                } else if (electric > 0 && electric < 36) {
                    int id = R.drawable.camera_electric_2;
                    view.showElectricView(R.string.ipc_electric_percentage, electricValue, id);
                } else if (electric >= 36 && electric < 66) {
                    int id = R.drawable.camera_electric_1;
                    view.showElectricView(R.string.ipc_electric_percentage, electricValue, id);
                } else {
                    int id = R.drawable.camera_electric_3;
                    view.showElectricView(R.string.ipc_electric_percentage, electricValue, id);

                }
            }

        } else {
            view.hideElectricView();
        }

    }

    public void doRetry() {
        // An existing connection just restarts playback; otherwise retry follows the same
        // provider-specific path as startup.
        if (model.isConnect()) {
            view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
            model.playMonitor();
        } else {
            startStreamOrWake();
        }
    }

    private void startStreamOrWake() {
        // Provider 2: a wake-capable device that is not connected enables wake and connects at
        // once, with no timeout. A connected device plays. Any other case does nothing.
        if (2 == model.getsdkProvider()) {
            if (isWirelessWakeSupported() && !model.isConnect()) {
                model.enableWirelessWake();
                connect();
            } else if (model.isConnect()) {
                view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
                model.playMonitor();
            }

        } else if (1 == model.getsdkProvider()) {
            // Provider 1: wake is enabled only if it is supported, not already set and not
            // connected. A 15 s timeout (9018) is then armed, and it shows the wake-up layout
            // unless 2050 or 2051 removes it first.
            if (isWirelessWakeSupported() && !model.isWirelessWake() && !model.isConnect()) {
                view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_awake));
                model.enableWirelessWake();
                // 唤醒超时
                mHandler.sendEmptyMessageDelayed(9018, 15000L);
            } else if (model.isConnect()) {
                view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
                model.playMonitor();
            } else {
                connect();
            }
        }
    }

    private boolean isWirelessWakeSupported() {
        return model.isSupportWirelessWake();
    }

    public void generateMonitor(Object cameraView) {
        model.generateCameraView(cameraView);
    }

    public void videoViewClick() {
        // Taps toggle the toolbar only in landscape and never while recording. Each tap removes
        // and re-arms the 3 s hide message, so only one is ever pending.
        if (allScreenStatus && !model.isRecording()) {
            view.screenToolBarShow(!view.isScreenOperatorVisible());
            mHandler.removeMessages(9012);
            mHandler.sendEmptyMessageDelayed(9012, 3000L);
        }
    }

    public void monitorQualityShift() {
        model.setVideoClarity();
    }

    public boolean isClickClarity() {
        int videoNum = model.getVideoNum();
        // Both 1 and -1 disable clarity switching; any other count enables it.
        return videoNum != 1 && videoNum != -1;
    }

    public void connect() {
        L.d("TuyaCameraPlayer", "connect --------------");
        view.startVideoLoading(0, context.getResources().getString(R.string.ipc_errmsg_stream_connect));
        model.connectIPC();
    }

    public void talkBackClick() {
        // Acts as a toggle. In call mode 1, starting talkback also mutes the speaker if it is not
        // muted already.
        if (model.isTalkBacking()) {
            model.stopTalkBack();
        } else {
            if (PermissionChecker.hasRecordPermission()) {
                model.startTalkBack();
                if (model.callMode() == 1) {
                    if (!model.isMuting()) {
                        model.mute();
                    }
                }
            } else {
                // Without record permission only a toast is shown; no permission request is made
                // here.
                ToastUtil.shortToast(context, R.string.pps_not_recording);
            }
        }
    }

    public void muteClick() {
        // In call mode 1, talkback is stopped first when the panel is both muted and talking, and
        // model.mute() is called afterwards.
        if (model.callMode() == 1) {
            if (model.isMuting() && model.isTalkBacking()) {
                model.stopTalkBack();
            }
        }
        model.mute();
    }

    public void generateCameraView(T cameraView) {
        model.generateCameraView(cameraView);
    }

    public void onConfigurationChanged(final Configuration configuration) {
        // Posted to mHandler so the view changes run on the handler's thread. Landscape arms the 3
        // s toolbar hide, and portrait cancels it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
                allScreenStatus = !isPortrait;
                if (allScreenStatus) {
                    view.fullScreen();
                    mHandler.sendEmptyMessageDelayed(9012, 3000L);
                } else {
                    view.portraitScreen();
                    mHandler.removeMessages(9012);
                }
            }
        });
    }

    public boolean isAllScreenStatus() {
        return allScreenStatus;
    }

    public int getElectricMode() {
        return model.getElectricModelValue();
    }


    public boolean isRecording() {
        return model.isRecording();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void stopVideoRecord() {
        if (model.isRecording()) {
            model.stopVideoRecord(STOP_RECORD_MODE1);
        }
    }

    public void onResume() {
        // The model resumes before the online check, so checkDeviceOnline reads fresh state.
        model.onResume();
        checkDeviceOnline();
    }

    public void onPause() {
        model.onPause();
        // Teardown runs only for online devices, in this order: mute, stop talkback, stop
        // recording with mode 0, stop the stream, then disconnect unless keepConnect is set.
        if (model.inOnline()) {
            if (!model.isMuting()) {
                model.mute();
            }
            if (model.isTalkBacking()) {
                model.stopTalkBack();
            }
            if (model.isRecording()) {
                model.stopVideoRecord(STOP_RECORD_MODE0);
            }
            model.stopPlayMonitor();
            if (!keepConnect) {
                model.disconnectIPC();
            }
        }
        onPauseHook();
    }

    @Override
    public void onDestroy() {
        // Clearing every pending message first stops the recording tick, toolbar timer and wake
        // timeout from reaching the view after destruction.
        mHandler.removeCallbacksAndMessages(null);
        model.onDestroy();
        super.onDestroy();
    }

    public String getDeviceName() {
        return model.getDeviceName();
    }

    public String getProductId() {
        return model.getProductId();
    }

    public String getDeviceId() {
        return model.getDevId();
    }

    public void displayWifi() {
        // The Wi-Fi request goes through message 9015, so model.requestWifiSignal runs from the
        // handler.
        mHandler.sendEmptyMessage(9015);
    }


    private void loadVideoClarity() {
        model.getVideoClarity();
    }

    private void loadMuteValue() {
        model.getMuteValue();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Each case below still falls through to super.handleMessage, which receives every
        // message, unhandled ones included.
        switch (msg.what) {
            case 1999:
                // Message 1999 clears the Wi-Fi signal by passing a null message.
                handleWifiSignal(null);
                break;
            case 9015:
                model.requestWifiSignal();
                break;
            case 9012:
                view.screenToolBarShow(false);
                break;
            case 2098:
                displayElectricView();
                break;
            case 2054:
                handleQualityUpdate(msg);
                break;
            // mute
            case 2024:
                handleMuteStatus(msg);
                break;

            // talkback
            case 2022:
                view.setBtTalkbackStatus(2);
                view.showToast(R.string.success);
                break;

            case 2021:
                view.setBtTalkbackStatus(1);
                view.showToast(R.string.fail);
                break;

            case 2023:
                view.setBtTalkbackStatus(1);
                break;

            case 2053:
                handleCameraInfo(msg);
                break;

            case 2017:
                onPhotoSaved(msg);
                break;
            case 2019:

                // Recording started: a 1 s tick (2036) begins. Each tick increments the model's
                // counter, updates the view and reposts itself, until 2018 or 2020 removes it.
                view.hideLoading();
                view.startRecordRefresh();
                mHandler.sendEmptyMessageDelayed(2036, 1000L);
                break;

            case 2036:

                model.addRecordTimeCount();
                view.updateRecordTime(model.getCurrentRecordTime());

                mHandler.sendEmptyMessageDelayed(2036, 1000L);
                break;

            case 2018:
                view.hideLoading();
                view.showToast(R.string.fail);
                view.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;

            case 2020:
                view.hideLoading();
                // On a successful save the model's record time is reset before the view stops
                // refreshing.
                model.stopRecordTime();
                view.showToast(R.string.pps_video_saved);
                view.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;
            case 2033:
                handleStreamResult(msg);
                break;
            case 2050:
                // Only provider 1 reacts. The wake timeout is cancelled, then the code removes the
                // wake layout if connected, reports wake success if the wake flag is set, or
                // otherwise disconnects and shows wake-up again.
                if (1 == model.getsdkProvider()) {
                    mHandler.removeMessages(9018);
                    if (model.isConnect()) {
                        view.removeWakeUpLayout();
                    } else {
                        L.d("TuyaCameraPlayer", "mModel.isWirelessWake() " + model.isWirelessWake());
                        if (model.isWirelessWake()) {
                            view.enableWirlessAwakeSucc();
                        } else {
                            model.disconnectIPC();
                            showWakeUp();
                        }
                    }
                }
                break;
            case 2051:
                // Wake failure cancels the pending timeout so the wake-up view is not shown twice.
                mHandler.removeMessages(9018);
                showWakeUp();
                break;
            case 9018:
                L.d("TuyaCameraPlayer", "wakeUpTimeOutCallBack " + model.isWirelessWake());
                // wake up time out
                showWakeUp();
                break;
            case 2052:
                L.d("TuyaCameraPlayer", "MSG_FRAME_DATA ");
                break;

            case 2041:
                handlePreviewResult(msg);
                break;
            case 2014:
                handleClarityResult(msg);
                break;
            case 2000:
                handleWifiSignal(msg);
                break;
            case 2070:
                updateTitle();
                break;
            case 3010:
                handleUpgradeInfo(msg);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    private void handleUpgradeInfo(Message msg) {
        // msg.obj must be a Result. A null bean is ignored, and only upgrade status 1 reaches the
        // view.
        Result result = (Result) msg.obj;
        UpgradeInfoBean upgradeInfoBean = (UpgradeInfoBean) result.obj;
        if (upgradeInfoBean == null) {
            return;
        }
        if (upgradeInfoBean.getUpgradeStatus() == 1) {
            view.versionCheckSuccCallback(upgradeInfoBean);
        }
    }

    private void updateTitle() {
        view.updateTitle(getDeviceName());
    }

    private void handleCameraInfo(Message msg) {
        // In these handlers arg1 == 0 means success; once camera info succeeds the panel connects.
        if (msg.arg1 == 0) {
            L.d("DoorBellCameraPresenter", "getCameraInfo success");
            connect();
        } else {
            L.d("DoorBellCameraPresenter", "getCameraInfo failure");
            view.showNoPreviewUI(context.getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    private void onPhotoSaved(Message msg) {
        view.hideLoading();
        if (msg.arg1 == 0) {
            view.showToast(context.getString(R.string.pps_photo_saved));
        } else {
            view.showToast(R.string.fail);
        }
    }

    private void handleClarityResult(Message msg) {
        Result result = (Result) msg.obj;
        // The Result payload must be a non-null Boolean, because unboxing null would throw.
        boolean isClarityHD = (boolean) result.getObj();
        view.updateMonitorQualityBt(isClarityHD);
    }

    private void handleQualityUpdate(Message msg) {
        if (msg.arg1 == 0) {
            boolean isClarityHD = (boolean) msg.obj;
            view.updateMonitorQualityBt(isClarityHD);
        }
    }

    private void handleMuteStatus(Message msg) {
        // Status starts at 1 and becomes 2 only when arg1 is 0 and the mode is 1. For example,
        // arg1=0 with obj=1 gives 2, arg1=0 with obj=0 gives 1, and any nonzero arg1 gives 1.
        int curStatus = 1;
        if (msg.arg1 == 0) {
            int mode = (int) msg.obj;
            if (mode == 1) {
                curStatus = 2;
            }
        }

        view.setBtMuteStatus(curStatus);
    }

    private void handleWifiSignal(Message msg) {
        // A null message or payload clears the signal. A Result whose inner obj is null leaves the
        // display unchanged; otherwise the value is shown as a string.
        if (msg == null || msg.obj == null) {
            view.updateWifiSignal(null);
        } else {
            Result result = (Result) msg.obj;
            if (result.getObj() != null) {
                view.updateWifiSignal(String.valueOf(result.getObj()));
            }
        }

    }

    private void handlePreviewResult(Message msg) {
        // Here only arg1 == 1 is failure, so any other value counts as a preview success and
        // triggers the clarity, mute and Wi-Fi loads.
        if (msg.arg1 == 1) {
            view.showNoPreviewUI(context.getString(R.string.ipc_errmsg_preview_failed));
        } else {
            view.showPreviewUI();
            loadVideoClarity();
            if (autoUnmute) {
                model.setUnMuteValue();
            } else {
                loadMuteValue();
            }
            displayWifi();
        }
    }

    private void handleStreamResult(Message msg) {
        if (msg.arg1 == 0) {
            // The firmware check runs only after playback has been started on a successful stream
            // result.
            view.startVideoLoading(0, context.getResources().getString(R.string.ipc_status_stream));
            model.playMonitor();
            //播放好以后检查固件版本
            checkCameraVersion();
        } else {
            view.showNoPreviewUI(context.getResources().getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    private void showWakeUp() {
        view.showWirelessWake();
    }
}

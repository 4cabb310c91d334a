/*
 * Drives the live preview screen used with preset points. Lifecycle calls and user actions are
 * forwarded to the model, and the model's results come back as handler messages that handleMessage
 * dispatches to view updates. Starting a preview runs a chain of checks in order: online, then
 * sleep, then either start play if already connected or request camera info. After that, success
 * messages advance the chain by calling model.createDevice or connect. PTZ, focus and preset
 * rotation calls pass straight through, and presetId is kept so that a matching reply can be
 * reported as saved.
 */
package com.tuya.smart.ipc.presetpoint.present;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.ipc.presetpoint.R;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.ipc.presetpoint.model.CameraPresetPointPreviewModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraPresetPointPreviewPresenter extends BasePresenter {

    private Context context;
    private CameraPresetPointPreviewContract.ICameraPresetPointPreviewView view;
    private CameraPresetPointPreviewContract.ICameraPresetPointPreviewModel model;
    private String presetId;

    public CameraPresetPointPreviewPresenter(Context context, String devId, CameraPresetPointPreviewContract.ICameraPresetPointPreviewView view) {
        super(context);

        this.context = context;
        this.view = view;
        // The model is given mHandler so it can post its results back to this presenter's
        // handleMessage.
        model = new CameraPresetPointPreviewModel(context, devId, mHandler);
    }

    public void setPresetSet(String presetSet) {
        model.setPresetSet(presetSet);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case handles one message code from the model, and the code treats arg1 == 0 as
        // success wherever it checks it. Every message, handled or not, still goes on to the base
        // handleMessage.
        switch (msg.what) {
            case 2033:
                handlePlayStatus();
                break;
            case 2053:
                handleCreateDeviceResult(msg);
                break;
            case 2041:
                handleLiveStatus(msg);
                break;
            case 2099:
                handleConnectResult(msg);
                break;
            case 2082:
                handleSleepStatus(msg);
                break;
            case 7200:
                // On a successful reply, the string is compared with the CALIBRATING and ROTATE dp
                // values to show the calibrating or limit toast. Any other value shows nothing.
                if (msg.arg1 == 0) {
                    String response = (String) msg.obj;
                    if (response.equals(PTZDirection.CALIBRATING.getDpValue())) {
                        ToastUtil.showToast(context, R.string.ipc_gambal_toast_calibrating);
                    } else if (response.equals(PTZDirection.ROTATE.getDpValue())) {
                        ToastUtil.showToast(context, R.string.ipc_gambal_toast_limit);
                    }
                }
                break;
            case 7201:
                if (msg.arg1 == 0) {
                    String response = (String) msg.obj;
                    // A reply of "101" is shown as a failed save. Any other reply shows success
                    // only when it equals the presetId last passed to rotatePoint, so replies for
                    // other presets stay silent.
                    if ("101".equals(response)) {
                        ToastUtil.showToast(context, R.string.ipc_settings_preset_save_failed);
                    } else {
                        if (response.equals(presetId)) {
                            ToastUtil.showToast(context, R.string.save_success);
                        }
                    }
                }
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * On success the model creates the device. Otherwise the live area shows a connect-failed
     * error with a retry action.
     */
    private void handleCreateDeviceResult(Message msg) {
        if (msg.arg1 == 0) {
            createDevice();
        } else {
            view.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
        }
    }

    private void createDevice() {
        if (null != model) {
            model.createDevice();
        }
    }

    /**
     * Nothing happens when model is null. On success, connect() shows the connecting state before
     * the model connects.
     */
    private void handleConnectResult(Message msg) {
        if (model != null) {
            if (msg.arg1 == 0) {
                connect();
            } else {
                view.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
            }
        }
    }

    private void handlePlayStatus() {
        // A connected model starts play. When not connected, the error is shown only if the device
        // is awake, so a sleeping device leaves the UI unchanged here.
        if (model.isConnect()) {
            view.showVideoLoading(1, R.string.ipc_status_stream);
            model.startPlay();
        } else if (!model.isDeviceSleep()) {
            view.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
        }
    }

    private void handleLiveStatus(Message msg) {
        if (0 == msg.arg1) {
            view.showCameraLiveUI();
        } else {
            view.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }
    }

    private void handleSleepStatus(Message msg) {
        // msg.obj must be a Result whose obj is a Boolean, and a null Result or payload is
        // ignored. false resumes the online check; true shows the sleep tip with an open-camera
        // action.
        Result result = (Result) msg.obj;
        if (result != null && result.obj != null) {
            boolean hibernate = (boolean) result.obj;
            if (!hibernate) {
                checkDeviceOnline();
            } else {
                view.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            }
        }
    }

    public int getSdkProvider() {
        return model.getSdkProvider();
    }

    public void generateMonitor(Object object) {
        model.generateMonitor(object);
    }

    public void onResume() {
        model.onResume();
        // After the model resumes, the whole online, sleep and connect chain is re-run from the
        // start.
        checkDeviceOnline();
    }

    public void doRetry() {
        // A sleeping device is woken; otherwise the preview chain restarts from the online check.
        if (model.isDeviceSleep()) {
            awakeDevice();
        } else {
            checkDeviceOnline();
        }
    }

    private void awakeDevice() {
        // Shared devices are not woken: a permission toast is shown and enableDeviceSleep is never
        // called.
        if (model.isShare()) {
            ToastUtil.showToast(context, R.string.ipc_errmsg_awaken_without_permission);
            return;
        }
        view.showVideoLoading(1, R.string.ipc_status_awake);
        model.enableDeviceSleep(false);
    }

    public void checkDeviceOnline() {
        if (model.inOnline()) {
            startPreview();
        } else {
            view.noDeviceOnline();
        }
    }

    private void startPreview() {
        // Sleep is checked before connection state, so a sleeping device never starts play or
        // requests camera info.
        if (model.isDeviceSleep()) {
            view.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            return;
        }

        if (model.isConnect()) {
            view.showVideoLoading(1, R.string.ipc_status_stream);
            model.startPlay();
        } else {
            view.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
            model.requestCameraInfo();
        }
    }

    public void onPause() {
        // Playback is stopped before the model pauses and the connection is closed.
        model.stopPlay();
        model.onPause();

        disconnect();
    }

    public void connect() {
        view.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        model.connect();
    }

    public void disconnect() {
        model.disconnect();
    }

    public boolean isSupportPTZ() {
        return model.isSupportPTZ();
    }

    public int supportDirection() {
        return model.supportPtzDirection();
    }

    public void setPointDirection(PTZDirection PTZDirection) {
        model.startPtz(PTZDirection);
    }

    public void stopPTZ() {
        model.stopPtz();
    }

    public void rotatePoint(String presetId) {
        // Stored so the later 7201 reply can be matched against it in handleMessage.
        this.presetId = presetId;
        model.rotatePoint(presetId);
    }

    public boolean isSupportFocus() {
        // Focus is offered only when the model supports both focusing and stopping focus, so any
        // started focus can be stopped.
        return model.isSupportFocus() && model.isSupportStopFocus();
    }

    public void setFocus(CameraFocus cameraFocus) {
        model.setFocus(cameraFocus);
    }

    public void stopFocus() {
        model.stopFocus();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        // Passing null removes every pending callback and message, so results already queued are
        // dropped rather than delivered after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

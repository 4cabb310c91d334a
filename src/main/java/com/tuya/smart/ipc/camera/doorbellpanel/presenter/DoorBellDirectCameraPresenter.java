/*
 * Runs a doorbell call panel through a chain of model callbacks started on resume. Camera info
 * (2053) leads to createDevice, device ready (2099) leads to connect, and a channel result (2033)
 * leads to startPlay, with the view following each step. The accepted flag marks an answered call:
 * the first successful talk result sends an "accept" MQTT event and starts a 10 s heartbeat, and
 * later reconnects resume talking on their own. hangOff sends "stop" and cancels the heartbeat,
 * while finishDoorBellCall releases media, disconnects, destroys the model and clears accepted.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.Mqtt308ParamsBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;

import unnamed.MediaManager;
import unnamed.MediaMode;

public class DoorBellDirectCameraPresenter extends BasePresenter {

    private Context context;
    private String devId;
    private IDoorBellDirectCameraView view;
    private IDoorBellDirectCameraPanelModel model;

    /**
     * Set on the first successful talk result and cleared only by finishDoorBellCall. It gates
     * heartbeat, hang-up and mute handling.
     */
    private boolean accepted;
    /**
     * A separate Handler, so the heartbeat can be cancelled without touching mHandler. The
     * no-argument constructor binds it to the constructing thread's Looper.
     */
    private Handler heartbeatHandler = new Handler();

    public boolean isAccept() {
        return accepted;
    }


    public DoorBellDirectCameraPresenter(Context context, String devId, IDoorBellDirectCameraView view) {
        super(context);
        this.context = context;
        this.devId = devId;
        this.view = view;
        model = new DoorBellDirectCameraPanelModel(context, devId, mHandler);
    }

    public void initMedia() {
        // Any exception from MediaManager.init is caught and dropped here.
        try {
            MediaManager.init(context, true, true,
                    MediaMode.DOORBELL);
        } catch (Exception exception) {
            // ignored
        }
    }

    public void stopMedia() {
        MediaManager.release(context);
    }

    public  int getSdkProvider() {
        return model.getSdkProvider();
    }


    public void generateMonitor(Object monitor) {
        model.generateMonitor(monitor);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //摄像机信息
            case 2053:
                handleCameraInfoResult(msg);
                break;
            //摄像机连接
            case 2099:
                handleConnectResult(msg);
                break;
            //根据摄像机连接通道提供相关操作
            case 2033:
                handleP2pResult(msg);
                break;
            //摄像机是否在线展示视频图像或横线
            case 3001:
                handlePlayViewResult(msg);
                break;
            //操作说话对讲
            case 2022:
                handleIntercomResult(true);
                break;
            case 2021:
                handleIntercomResult(false);
                break;
            //操作声音开关是否显示静音
            case 2024:
                handleSpeakerResult(msg);
                break;

            default:
                break;
        }

        return super.handleMessage(msg);
    }

    public void doRetry() {
        // Offline devices do nothing. A connected device restarts play directly; otherwise the
        // whole chain restarts from camera info.
        if (model.inOnline()) {
            if (model.isConnect()) {
                view.showCameraInfoConnect(context.getString(R.string.ipc_status_stream));
                model.startPlay();
            } else {
                requestCameraInfo();
            }
        }
    }

    private void requestCameraInfo() {
        L.d("TuyaCameraPlayer", "requestCameraInfo --------------");
        view.showCameraInfoConnect(context.getString(R.string.ipc_errmsg_stream_connect));
        model.requestCameraInfo();
    }

    private void handleCameraInfoResult(Message msg) {
        if (msg.arg1 == 0) {
            model.createDevice();
        } else {
            view.showCameraInfoFailed();
        }
    }

    private void handleConnectResult(Message msg) {
        if (model != null) {
            if (msg.arg1 == 0) {
                model.connect();
            } else {
                view.showCameraInfoFailed();
            }
        }
    }

    private void handleP2pResult(Message msg) {
        if (msg.arg1 == 0) {
            // A successful channel result still needs an active connection. If the call is already
            // accepted, talking restarts once the stream does.
            if (model.isConnect()) {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo success");
                view.showCameraInfoConnect(context.getString(R.string.ipc_status_stream));
                model.startPlay();
                if (accepted) {
                    startTalk();
                }
            } else {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo failure");
                view.showCameraInfoFailed();
            }
        }
    }


    private void handlePlayViewResult(Message msg) {
        if (msg.arg1 == 0) {
            // The accepted flag tells the view whether to present the play view as an answered
            // call.
            view.showCameraPlayView(accepted);
        } else {
            view.showCameraInfoFailed();
        }
    }

    private void handleIntercomResult(boolean talking) {
        if (talking) {
            // The accept event and heartbeat fire only on the first success, while model.startMute
            // runs on every success. On failure a toast is shown, and showSpeakView receives the
            // result either way.
            if (!accepted) {
                sendMqttEvent("accept");
                startHeartbeat();
            }
            model.startMute();
            accepted = true;
        } else {
            ToastUtil.showToast(context, R.string.ipc_video_call_intercom_failed);
        }
        view.showSpeakView(talking);
    }

    private void handleSpeakerResult(Message msg) {
        if (msg.arg1 == 0) {
            int mode = (int) msg.obj;
        }
        // The view gets success only when arg1 == 0.
        view.showSpeakerOpera(msg.arg1 == 0);
    }

    public void startTalk() {
        if (PermissionChecker.hasRecordPermission()) {
            model.startTalk();
        } else {
            // Without record permission, RECORD_AUDIO is requested with code 11 instead of
            // starting to talk.
            PermissionChecker.requestPermission(context, "android.permission.RECORD_AUDIO", 11, R.string.pps_open_recording);
        }
    }

    public void startMute() {
        model.startMute();
    }

    private void startHeartbeat() {
        // The first heartbeat is sent at once, and the runnable then reposts itself every 10 s
        // until hangOff or onDestroy removes it.
        heartbeatHandler.post(new Runnable() {
            @Override
            public void run() {
                sendMqttEvent("heartbeat");
                heartbeatHandler.postDelayed(this, 10000L);
            }
        });
    }

    public void hangOff() {
        // "stop" is sent only while the device is still in the TuyaHomeSdk data cache; the
        // heartbeat is cancelled either way.
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null) {
            sendMqttEvent("stop");
        }
        heartbeatHandler.removeCallbacksAndMessages(null);
    }

    private void sendMqttEvent(String tag) {
        // The payload is type "ac_doorbell" with data holding the devId and the event tag,
        // serialized by fastjson.
        Mqtt308ParamsBean bean = new Mqtt308ParamsBean();
        bean.setType("ac_doorbell");
        Mqtt308ParamsBean.EventBean eventBean = new Mqtt308ParamsBean.EventBean();
        eventBean.setDevId(devId);
        eventBean.setEvent(tag);
        bean.setData(eventBean);
        String content = JSON.toJSONString(bean);

        MqttServiceUtils.sendMQTT308Message(devId, content);
    }

    public void onResume() {
        model.onResume();
        doRetry();
    }

    public void onPause() {
        // Pausing stops talk, mute and play in that order and then pauses the model. The
        // connection and the accepted flag stay as they are.
        if (model.isTalking()) {
            model.stopTalk();
        }
        model.stopMute();

        if (model.isPlaying()) {
            model.stopPlay();
        }
        model.onPause();
    }

    public void  finishDoorBellCall() {
        // An unanswered call sends no "stop". The media, connection and model are torn down in
        // every case.
        if(accepted)
        {
            hangOff();
        }
        stopMedia();
        model.disconnect();
        model.onDestroy();
        accepted = false;
    }

    @Override
    public void onDestroy() {
        stopMedia();
        mHandler.removeCallbacksAndMessages(null);
        // After this heartbeatHandler is null, so startHeartbeat and hangOff must not run after
        // onDestroy.
        if (heartbeatHandler != null) {
            heartbeatHandler.removeCallbacksAndMessages(null);
            heartbeatHandler = null;
        }
        super.onDestroy();
    }

    public void onPauseMute() {

        // Both mute helpers act only after the call has been accepted.
        if (accepted)
            model.stopMute();
    }

    public void onResumeMute() {
        if (accepted) {
            model.startMute();
        }
    }
}

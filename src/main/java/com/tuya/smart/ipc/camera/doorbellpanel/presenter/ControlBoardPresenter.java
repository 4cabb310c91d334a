/*
 * Turns control-panel actions on the doorbell camera screen into camera events, screen changes and
 * view refreshes. handleMessage picks the action by message code. Record, talk-back and snapshot
 * clicks first pass a runtime permission check, then send start or stop events through
 * CameraEventSender, each tagged with this presenter's identity hash. Other codes open the
 * playback, photo or monitor screens, or hide the loading indicator and refresh the view. The
 * model holds the device id, the recording and talking state and the function list. After
 * onDestroy the model is null, so no other method may be called.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IControlBoardModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ControlBoardPresenter extends BasePresenter {
    private IControlBoardModel controlBoardModel;
    private Context context;
    private IControlBoardView controlBoardView;
    private IDoorBellCameraView doorBellCameraView;
    /**
     * Time in milliseconds of the last accepted record start. It begins at 0, so the first start
     * always passes the one-second guard.
     */
    private long lastRecordStartTime;

    public ControlBoardPresenter(Context context, IControlBoardView controlBoardView, IDoorBellCameraView doorBellCameraView, String senderId) {
        super(context);
        this.context = context;
        this.controlBoardView = controlBoardView;
        // The model gets this presenter's mHandler and the sender id, and every method below reads
        // device id and state from it.
        controlBoardModel = new ControlBoardModel(context, mHandler, senderId);
        this.doorBellCameraView = doorBellCameraView;
    }

    @Override
    public void onDestroy() {
        ((BaseModel) controlBoardModel).onDestroy();
        controlBoardModel = null;
        super.onDestroy();
    }

    public void onFuncClick(String id) {
        controlBoardModel.onFuncClick(id);
    }

    public void handleRecordClick(Message msg) {
        // Storage permission is requested with request code 10; when the check returns false the
        // click ends here with no event sent.
        if (!PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            return;
        }
        // Loading is shown for both stop and start; message codes 2019 to 2023 in handleMessage
        // hide it again.
        doorBellCameraView.showLoading();
        // The click toggles: while recording it sends STOP, otherwise it tries to START.
        if (controlBoardModel.isRecording()) {
            CameraEventSender.sendSuccessEvent(controlBoardModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION,
                    CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(this));
        } else {
            if (PermissionChecker.hasStoragePermission()) {
                long now = System.currentTimeMillis();
                // Debounce: a start at time t is accepted, one at t+400 ms is dropped, and one at
                // t+1200 ms is accepted and becomes the new reference.
                if (now - lastRecordStartTime < 1000) {
                    return;
                }
                lastRecordStartTime = now;
                // devId is read into a final local so the background callback does not touch the
                // model.
                final String devId = controlBoardModel.getDevId();
                // The START event is sent from subscribe, which runs on RxJava's single-thread
                // scheduler rather than the calling thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.RECORD_OPERATION,
                                CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(ControlBoardPresenter.this));
                    }
                }).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.single())
                        .subscribe();
            } else {
                ToastUtil.shortToast(context, R.string.pps_not_storage);
            }
        }
    }

    public void handleSnapClick(Message msg) {
        // Snapshot uses the same storage check as recording; msg.obj goes into the event as a
        // String, so it must be a String or null.
        if (!PermissionChecker.requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            return;
        }
        if (PermissionChecker.hasStoragePermission()) {
            CameraEventSender.sendSuccessEvent(controlBoardModel.getDevId(), CameraNotifyModel.ACTION.SNAP_OPERATION,
                    CameraNotifyModel.SUB_ACTION.START, (String) msg.obj, System.identityHashCode(this));
        } else {
            ToastUtil.shortToast(context, R.string.pps_not_storage);
        }
    }

    /**
     * handle talk back
     */
    public void handleTalkBack(Message msg) {
        // Microphone permission uses request code 11; a false result ends the click.
        boolean permissionRes = PermissionChecker.requestPermission(context,
                Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording);
        if (!permissionRes) {
            return;
        }
        // Same toggle as recording: while talking send STOP, otherwise START if audio permission
        // is held, else show a toast.
        if (controlBoardModel.isTalking()) {
            CameraEventSender.sendSuccessEvent(controlBoardModel.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION,
                    CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(this));
        } else {
            if (PermissionChecker.hasRecordPermission()) {
                CameraEventSender.sendSuccessEvent(controlBoardModel.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION,
                        CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(this));
            } else {
                ToastUtil.shortToast(context, R.string.pps_not_recording);
            }
        }
    }

    private void handleUpdateUIStatus(Message msg) {
        controlBoardView.updateUIStatus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 2019 to 2023 hide the loading indicator and refresh the view; 2033 and 2041
            // below only refresh it.
            case 2019:
            case 2020:
            case 2021:
            case 2022:
            case 2023:
                doorBellCameraView.hideLoading();
                handleUpdateUIStatus(msg);
                break;
            case 91294:
                handleRecordClick(msg);
                break;
            case 91293:
                handleTalkBack(msg);
                break;
            case 91295:
                handleSnapClick(msg);
                break;
            case 91299:
                gotoPlaybackActivity();
                break;
            case 91300:
                controlBoardView.gotoPhotosActivity(controlBoardModel.getDevId());
                break;
            case 2033:
            case 2041:
                handleUpdateUIStatus(msg);
                break;
            case 91297:
                controlBoardView.gotoMonitionMonitorActivity(controlBoardModel.getDevId());
                break;
            default:
                break;
        }
        // Returns true for every code, including unknown ones, which are ignored.
        return true;
    }

    private void gotoPlaybackActivity() {
        doorBellCameraView.gotoDoorBellCameraPlaybackActivity();
    }

    /**
     * Returns the model's preview function list as given, without copying.
     */
    public List<ControlFuncBean> getDataPreviewList() {
        return controlBoardModel.getPreviewFuncList();
    }

}

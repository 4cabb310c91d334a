/*
 * Coordinates a camera control board: button presses arrive in handleMessage as Message codes and
 * become permission checks, throttled start or stop events sent through CameraEventSender tagged
 * with this presenter's identity hash, or calls on the board and panel views. Live versus playback
 * state lives in the model, which is built in the constructor with the inherited mHandler so its
 * status messages come back through handleMessage and refresh the view. startPlayback and
 * startPreview switch modes and ask for confirmation while a recording runs. onDestroy releases
 * and nulls the model, so no other method may be called after it.
 */
package com.tuya.smart.camera.whitepanel.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.model.ITYControlBoardModel;
import com.tuya.smart.camera.whitepanel.model.TYControlBoardModel;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.camera.whitepanel.view.ITYControlBoardView;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TYControlBoardPresenter extends BasePresenter {


    private Context mContext;
    private ITYControlBoardView view;
    private ITYControlBoardModel model;
    private ITYCameraPanelView panelView;
    private CalendarManager calendarManager;
    /**
     * Last accepted start time for each action key, in elapsedRealtime milliseconds; only
     * isThrottled reads or writes it.
     */
    private final Map<Object, Long> mLastStartTimes = new HashMap<>();

    /**
     * The time is stored only when a call is accepted, so rejected calls do not extend the window:
     * accepted at 0, rejected at 500 (500 < 1000), accepted at 1200 and stored as the new start.
     */
    private boolean isThrottled(Object action) {
        long now = SystemClock.elapsedRealtime();
        Long last = mLastStartTimes.get(action);
        if (last != null && now - last < 1000) {
            return true;
        }
        mLastStartTimes.put(action, now);
        return false;
    }

    public TYControlBoardPresenter(Context context, ITYControlBoardView v, ITYCameraPanelView padnelView, String devId) {
        super(context);
        mContext = context;
        view = v;
        this.panelView = padnelView;
        // The calendar manager is fetched once here, so the panel view must already provide it
        // when this presenter is built.
        this.calendarManager = panelView.getCalendManager();
        // Passing mHandler lets the model post status messages that return into handleMessage.
        model = new TYControlBoardModel(context, mHandler, devId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) model).onDestroy();
        model = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes are grouped by which view refresh they need; any code not listed falls through to
        // the base presenter.
        switch (msg.what) {
            case 2025:
            case 2039:
            case 2040:
            case 2046:
                // Unlocking the tabs here ends the lock set by startPlayback and startPreview.
                view.lockedPageTab(false);
                view.updatePlayBackUIstatus();
                return true;
            case 2021:
            case 2022:
            case 2023:
                view.updatePreviewUIstatus();
                return true;
            case 2033:
            case 2041:
                resetPreviewUi(msg);
                return true;
            case 2018:
            case 2019:
            case 2020:

                // These codes are shared by both modes, so the refresh follows the model's current
                // play mode.
                if (model.getPlaymode() == ICameraP2P.PLAYMODE.LIVE)
                    view.updatePreviewUIstatus();
                else
                    view.updatePlayBackUIstatus();
                return true;
            case 91296:
                openPtzDialog();
                return true;
            case 91295:
                takeSnapshot(msg);
                return true;
            case 91294:
                handleRecordClick(msg);
                return true;
            case 91293:
                handleTalkBack();
                return true;
            case 91291:
                showCalendar(msg);
                return true;
            case 91300:
                view.gotoPhotosActivity(model.getDevId());
                return true;
            case 91297:
                view.gotoMonitionMonitorActivity(model.getDevId());
                return true;
            default:
                return super.handleMessage(msg);

        }
    }

    private void openPtzDialog() {
        panelView.showPTZDialog();
    }

    private void showCalendar(Message msg) {
        panelView.showCalander();
    }

    private void takeSnapshot(final Message msg) {
        // A false result from requestPermission ends the call; after a true result the granted
        // state is checked again, and a toast is shown if storage is still unavailable.
        if (!PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            return;
        }
        if (PermissionChecker.hasStoragePermission()) {
            // Throttling is checked before the loading indicator is shown, so a rejected tap
            // leaves the UI unchanged.
            if (isThrottled(CameraNotifyModel.ACTION.SNAP_OPERATION)) {
                return;
            }
            panelView.showLoading();
            // The start event is sent on RxJava's single scheduler thread instead of the calling
            // thread, with msg.obj forwarded as the event payload.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.SNAP_OPERATION, CameraNotifyModel.SUB_ACTION.START, msg.obj, System.identityHashCode(TYControlBoardPresenter.this));

                }
            }).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.single())
                    .subscribe();

        } else {
            ToastUtil.shortToast(mContext, R.string.pps_not_storage);
        }

    }

    public void onFuncClick(String value) {
        model.onFuncClick(value);
    }

    public void handleTalkBack() {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)) {
            // Only starting talk-back is throttled; a stop request always passes, so an active
            // session can be ended without waiting out the window.
            if (!model.isTalkBacking() && isThrottled(CameraNotifyModel.ACTION.TALK_OPERATION)) {
                return;
            }
            panelView.showLoading();
            // Stopping is sent directly on the calling thread, while starting goes through a
            // background Observable like the snapshot.
            if (model.isTalkBacking()) {
                CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYControlBoardPresenter.this));
            } else {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYControlBoardPresenter.this));
                    }
                }).throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.single())
                        .subscribe();

            }

        }
    }

    public void handleRecordClick(final Message msg) {
        if (!PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            return;
        }
        // As with talk-back, only the start of a recording is throttled; stopping is never held
        // back.
        if (!model.isRecording() && isThrottled(CameraNotifyModel.ACTION.RECORD_OPERATION)) {
            return;
        }
        panelView.showLoading();
        if (model.isRecording()) {
            CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYControlBoardPresenter.this));

        } else {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYControlBoardPresenter.this));
                }
            }).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.single())
                    .subscribe();

        }


    }

    private void resetPreviewUi(Message msg) {
        view.lockedPageTab(false);
        view.updatePreviewUIstatus();
    }

    public boolean isRecording() {
        return model.isRecording();
    }

    /**
     * 跳入回放模式
     */
    public void startPlayback() {
        if (model.getPlaymode() == ICameraP2P.PLAYMODE.PLAYBACK)
            return;
        // While recording, the switch waits on a dialog: the positive button also stops the
        // recording, and shift2MoniterMode runs after either button.
        if (isRecording()) {
            DialogUtil.customDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewTrackerAgent.onClick(dialog, which);
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYControlBoardPresenter.this));

                            }
                            view.shift2MoniterMode();
                        }
                    }).show();
        } else {
            // The mode is set and the tabs locked before any event is sent; a later playback
            // status message unlocks them through handleMessage.
            model.setMode(ICameraP2P.PLAYMODE.PLAYBACK);
            view.lockedPageTab(true);
            CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY, System.identityHashCode(TYControlBoardPresenter.this));
            int stateSd = model.stateSDCard();
            // Only state 1 requests playback data for the selected day, after resetting the
            // calendar to today when its year is -3; any other state is forwarded as an SD card
            // status event and the tabs are unlocked at once, since no day request was sent.
            if (1 == stateSd) {
                if (calendarManager.getSelectedYear() == -3) {
                    calendarManager.resetSelectCurrentDay();
                }
                // The day string is built from the calendar's current selection, so it reflects
                // the reset above when one happened.
                String dayString = CalendarManager.getDayString(calendarManager.getSelectedYear(), calendarManager.getSelectedMonth(), calendarManager.getSelectedDay());
                panelView.togglevideoLoading(View.VISIBLE, mContext.getString(R.string.ipc_status_stream));
                CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_REQUEST_DAY, dayString, System.identityHashCode(TYControlBoardPresenter.this));
            } else {
                CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.SDCARD_STATUS, Integer.valueOf(stateSd), System.identityHashCode(TYControlBoardPresenter.this));
                view.lockedPageTab(false);
            }
        }
    }


    public void startPreview() {
        if (model.getPlaymode() == ICameraP2P.PLAYMODE.LIVE)
            return;

        // Mirrors startPlayback: the confirmation dialog runs shift2PlayBackMode after either
        // button.
        if (isRecording()) {
            DialogUtil.customDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewTrackerAgent.onClick(dialog, which);
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYControlBoardPresenter.this));

                            }
                            view.shift2PlayBackMode();
                        }
                    }).show();
        } else {
            // Leaving playback sends a playback stop and then a live start, in that order, with
            // the tabs locked first.
            model.setMode(ICameraP2P.PLAYMODE.LIVE);
            view.lockedPageTab(true);
            CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAYBACK, System.identityHashCode(TYControlBoardPresenter.this));
            CameraEventSender.sendSuccessEvent(model.getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_START_PLAY, System.identityHashCode(TYControlBoardPresenter.this));
        }
    }

    public List<ControlFuncBean> getDataPreviewList() {
        return model.getPreviewFuncList();
    }

    public List<ControlFuncBean> getPlaybackDataList() {
        return model.getPlaybackFuncList();
    }

}

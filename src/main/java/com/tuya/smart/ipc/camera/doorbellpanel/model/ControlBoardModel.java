/*
 * Keeps the doorbell panel's six board buttons, forwards presses, and tracks record and talk state
 * from camera notifications. A press is matched by id, and the matching button posts its numeric
 * code to the shared handler, where the presenter decides what to do. Camera notifications for
 * this device update the recording and talking flags and post a result code on the same handler.
 * The model registers itself on the SDK event bus when it is built, so onDestroy must run to
 * unregister it.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.whitepanel.func.BasePanelFunc;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The doorbell control board: talk (91293), record (91294), snapshot (91295), playback (91299), photos
 * (91300) and motion (91297) buttons, each posting its code; the panel's record and talk results (camera
 * events of the same device) keep its state and come back as 2019/2020 and 2022/2021/2023.
 */
public class ControlBoardModel extends BaseModel implements IControlBoardModel, CameraNotifyEvent {
    private final String devId;
    /**
     * The order of the adds here is the order of the beans returned by getPreviewFuncList.
     */
    protected final List<BasePanelFunc> funcs = new ArrayList<>();
    private boolean recording;
    private boolean talking;

    public ControlBoardModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        this.devId = devId;
        funcs.add(new BoardFunc(91293, R.string.ipc_panel_button_talk));
        funcs.add(new BoardFunc(91294, R.string.ipc_panel_button_record));
        funcs.add(new BoardFunc(91295, R.string.ipc_panel_button_screenshot));
        funcs.add(new BoardFunc(91299, R.string.ipc_panel_button_playback));
        funcs.add(new BoardFunc(91300, R.string.ipc_album_title));
        funcs.add(new BoardFunc(91297, R.string.ipc_motion_settings));
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onFuncClick(String id) {
        for (BasePanelFunc func : funcs) {
            // The loop does not stop at the first match, but the six codes differ, so one press
            // runs one button.
            if (func.getID().equals(id)) func.onOperate(devId, mHandler);
        }
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        List<ControlFuncBean> beans = new ArrayList<>();
        for (BasePanelFunc func : funcs) beans.add(func.getControlBean());
        return beans;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Notifications about other devices are ignored.
        if (!devId.equals(model.getDevId())) return;
        boolean start = model.getSubAction() == CameraNotifyModel.SUB_ACTION.START;
        boolean ok = model.getStatus() == 1;
        if (model.getAction() == CameraNotifyModel.ACTION.RECORD_RESULT) {
            // The flag changes only on success, yet the message is posted either way; for example,
            // a failed start still posts 2019 with recording left false.
            if (ok) recording = start;
            mHandler.sendEmptyMessage(start ? 2019 : 2020);
        } else if (model.getAction() == CameraNotifyModel.ACTION.TALK_RESULT) {
            // Talking is true only when the payload is Boolean TRUE; null or any other object
            // gives false.
            talking = Boolean.TRUE.equals(model.getObj());
            // A stop always posts 2023. A start posts 2022 if talking, otherwise 2021. The status
            // is not consulted for talk.
            mHandler.sendEmptyMessage(!start ? 2023 : talking ? 2022 : 2021);
        }
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    /** A board button: its name, and the code that a press posts (its id). */
    protected static class BoardFunc extends BasePanelFunc {
        private final int code;
        private final int nameRes;

        protected BoardFunc(int code, int nameRes) {
            this.code = code;
            this.nameRes = nameRes;
        }

        @Override
        public String getID() {
            return String.valueOf(code);
        }

        /**
         * A board button has no state, so status changes are ignored.
         */
        @Override
        public void setStatus(ControlFuncBean.STATUS status) {
        }

        @Override
        public void onOperate(String devId, Handler mainHandler) {
            // A press posts only its code; the device id is not used.
            mainHandler.sendEmptyMessage(code);
        }

        @Override
        protected int getIconRes() {
            // Board buttons have no icon, so 0 is returned.
            return 0;
        }

        @Override
        protected int getNameRes() {
            return nameRes;
        }
    }
}

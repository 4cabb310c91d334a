/*
 * Rebuilds the inherited button list into the white panel's live set, builds a separate playback
 * set, and runs a click on the set that matches the mode the board shows. The mode is only the
 * value setMode stores and does not itself reach the camera. Camera events from the panel model
 * become handler codes: 2041 when live video starts, and the carried code for each playback
 * answer. The SD card's state is read through a device manager that each board creates and
 * destroys with itself.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.whitepanel.func.BasePanelFunc;
import com.tuya.smart.camera.whitepanel.func.PlaybackDateFunc;
import com.tuya.smart.camera.whitepanel.func.PtzFunc;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The white panel's control board over the doorbell board's buttons and record/talk state: live buttons
 * (talk, record, snapshot, PTZ 91296, photos, motion) and playback buttons (calendar 91291, snapshot,
 * record, photos); the mode it shows; the SD card's state. The panel's live start (PREVIEW/START) comes
 * back as 2041, its playback answers (PLAYBACK_DATA/OVER) as their codes.
 */
public class TYControlBoardModel extends ControlBoardModel implements ITYControlBoardModel {
    /**
     * Holds the same snapshot, record and photos instances as funcs, so each of those buttons has
     * one state across both modes.
     */
    private final List<BasePanelFunc> playbackFuncs = new ArrayList<>();
    private ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;
    private final MqttIPCCameraDeviceManager deviceManager;

    public TYControlBoardModel(Context context, SafeHandler handler, String devId) {
        super(context, handler, devId);
        // Takes the base list's entries by position and drops index 3; the base must supply at
        // least six, or this throws.
        BasePanelFunc talk = funcs.get(0), record = funcs.get(1), snapshot = funcs.get(2), photos = funcs.get(4), motion = funcs.get(5);
        funcs.clear();
        funcs.add(talk);
        funcs.add(record);
        funcs.add(snapshot);
        // The PTZ button takes the freed fourth place.
        funcs.add(new PtzFunc());
        funcs.add(photos);
        funcs.add(motion);
        playbackFuncs.add(new PlaybackDateFunc());
        playbackFuncs.add(snapshot);
        playbackFuncs.add(record);
        playbackFuncs.add(photos);
        deviceManager = new MqttIPCCameraDeviceManager(devId, this);
    }

    @Override
    public void onFuncClick(String id) {
        // Any mode other than LIVE uses the playback buttons. Every button with a matching id
        // runs, and an unknown id does nothing.
        List<BasePanelFunc> shown = playmode == ICameraP2P.PLAYMODE.LIVE ? funcs : playbackFuncs;
        for (BasePanelFunc func : shown) {
            if (func.getID().equals(id)) func.onOperate(getDevId(), mHandler);
        }
    }

    @Override
    public boolean isTalkBacking() {
        return isTalking();
    }

    @Override
    public ICameraP2P.PLAYMODE getPlaymode() {
        return playmode;
    }

    @Override
    public void setMode(ICameraP2P.PLAYMODE mode) {
        playmode = mode;
    }

    @Override
    public int stateSDCard() {
        Object status = deviceManager.getSDCardStatusValue();
        // Returns 5 when the manager's value is not a number.
        return status instanceof Number ? ((Number) status).intValue() : 5;
    }

    @Override
    public List<ControlFuncBean> getPlaybackFuncList() {
        List<ControlFuncBean> beans = new ArrayList<>();
        // Builds a new bean list on each call, in the playback list's order.
        for (BasePanelFunc func : playbackFuncs) beans.add(func.getControlBean());
        return beans;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        if (!getDevId().equals(model.getDevId())) return;
        if (model.getAction() == CameraNotifyModel.ACTION.PREVIEW && model.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            mHandler.sendEmptyMessage(2041);
        } else if (model.getAction() == CameraNotifyModel.ACTION.PLAYBACK_DATA && model.getSubAction() == CameraNotifyModel.SUB_ACTION.OVER) {
            // The object is the code from the panel model's answer (2025, 2040 or 2046), cast to
            // Integer.
            mHandler.sendEmptyMessage((Integer) model.getObj());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the device manager before the base model tears down.
        deviceManager.onDestroy();
        super.onDestroy();
    }
}

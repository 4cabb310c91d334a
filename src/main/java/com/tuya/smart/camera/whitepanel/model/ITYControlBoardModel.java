package com.tuya.smart.camera.whitepanel.model;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.util.List;

/** The white panel's control board: its live and playback buttons, the mode it shows, record and talk state, the SD card. */
public interface ITYControlBoardModel {
    void onFuncClick(String id);

    boolean isRecording();

    boolean isTalkBacking();

    String getDevId();

    ICameraP2P.PLAYMODE getPlaymode();

    void setMode(ICameraP2P.PLAYMODE mode);

    int stateSDCard();

    List<ControlFuncBean> getPreviewFuncList();

    List<ControlFuncBean> getPlaybackFuncList();
}

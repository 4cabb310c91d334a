package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

import java.util.List;

/** The doorbell control board: its buttons, what a press posts, and whether recording or talk runs. */
public interface IControlBoardModel {
    void onFuncClick(String id);

    boolean isRecording();

    boolean isTalking();

    String getDevId();

    List<ControlFuncBean> getPreviewFuncList();
}

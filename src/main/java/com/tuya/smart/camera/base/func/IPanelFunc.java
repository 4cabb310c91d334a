package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

/** A button of a camera panel's control board: its id, its look and state, and what pressing it posts. */
public interface IPanelFunc {
    String getID();

    ControlFuncBean getControlBean();

    void setStatus(ControlFuncBean.STATUS status);

    void onOperate(String devId, Handler mainHandler);
}

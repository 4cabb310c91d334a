/*
 * Panel button for the light. A tap posts an empty message to the main handler, and each
 * getControlBean call stamps the current selection status onto the bean cached by BasePanelFunc.
 */
package com.tuya.smart.camera.whitepanel.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.whitepanel.R;

public class BlubFunc extends BasePanelFunc {
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;
    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlBean =  super.getControlBean();
        controlBean.setStatus(status);
        return controlBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status){
        // The status is only stored here; the bean shows it at the next getControlBean call.
        this.status = status;
    }

    @Override
    public void onOperate(String devId, Handler mainHandler) {
        mainHandler.sendEmptyMessage(91298);
    }

    @Override
    public int getIconRes() {
        return R.drawable.camera_operation_lamp_selector;
    }

    @Override
    public int getNameRes() {
        return R.string.ipc_panel_button_light;
    }
}

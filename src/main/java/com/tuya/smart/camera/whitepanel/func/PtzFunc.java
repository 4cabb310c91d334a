/*
 * Panel button for PTZ direction control. A tap posts an empty message to the main handler, and
 * each getControlBean call sets the content description and the current selection status on the
 * bean cached by BasePanelFunc.
 */
package com.tuya.smart.camera.whitepanel.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.whitepanel.R;

public class PtzFunc extends BasePanelFunc {
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;
    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlBean = super.getControlBean();
        // This runs on every call, although the cached bean already keeps the value after the
        // first call.
        controlBean.setContentDescription("tuya_ipc_preview_direction");
        controlBean.setStatus(status);
        return controlBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS  status){
        // The status is only stored here; the bean shows it at the next getControlBean call.
        this.status = status;
    }

    @Override
    public void onOperate(String devId, Handler mainHandler) {
        mainHandler.sendEmptyMessage(91296);
    }

    @Override
    public int getIconRes() {
        return R.drawable.camera_operation_ptz_selector;
    }

    @Override
    public int getNameRes() {
        return R.string.ipc_panel_button_direction;
    }

}

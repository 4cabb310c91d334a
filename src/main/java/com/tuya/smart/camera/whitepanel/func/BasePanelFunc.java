/*
 * Base for panel buttons. Subclasses supply an icon resource and a name resource, and
 * getControlBean turns them into a ControlFuncBean that is built once and then cached.
 */
package com.tuya.smart.camera.whitepanel.func;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.IPanelFunc;

public abstract class BasePanelFunc implements IPanelFunc {
    protected ControlFuncBean controlBean;

    @Override
    public ControlFuncBean getControlBean() {
        // The bean is built only on the first call, and every later call returns the same cached
        // bean, so changes made to it persist.
        if (controlBean == null) {
            controlBean = new ControlFuncBean();
            controlBean.setId(getID());
            // A name resource of 0 or below leaves the name unset.
            if (getNameRes() > 0){
                controlBean.setName(MicroContext.getApplication().getString(getNameRes()));
            }
            controlBean.setFuncRes(getIconRes());
        }
        return controlBean;
    }

    @Override
    public String getID(){
        // Two funcs with the same icon resource therefore share an id.
        return String.valueOf(getIconRes());
    }

    protected abstract int getIconRes();

    protected abstract int getNameRes();
}

/*
 * Carries a lighting preview as a situation bean and a function data object, the same two choices
 * a LightingActionItem can hold. Both are plain get/set fields with no checks.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.scene.base.bean.FunctionData;

public class LightingPreviewModel {
    private SituationDataBean dataBean;
    private FunctionData functionData;

    public SituationDataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(SituationDataBean dataBean) {
        this.dataBean = dataBean;
    }

    public FunctionData getFunctionData() {
        return functionData;
    }

    public void setFunctionData(FunctionData functionData) {
        this.functionData = functionData;
    }
}

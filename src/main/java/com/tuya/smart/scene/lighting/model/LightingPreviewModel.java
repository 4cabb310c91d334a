/*
 * Plain holder that pairs a situation's SituationDataBean with FunctionData for a lighting
 * preview. Both fields start null and are only set and read through the accessors.
 */
package com.tuya.smart.scene.lighting.model;

import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.scene.lighting.bean.FunctionData;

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

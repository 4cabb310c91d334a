/*
 * Pairs one device with the lighting choice made for it: a situation bean, a function data object
 * or neither. The device list adapter shows the situation when both are set and treats neither as
 * an unassigned device.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.sdk.bean.DeviceBean;

public class LightingActionItem {
    private DeviceBean deviceBean;
    private SituationDataBean situationDataBean;
    private FunctionData functionData;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public SituationDataBean getSituationDataBean() {
        return situationDataBean;
    }

    public void setSituationDataBean(SituationDataBean situationDataBean) {
        this.situationDataBean = situationDataBean;
    }

    public FunctionData getFunctionData() {
        return functionData;
    }

    public void setFunctionData(FunctionData functionData) {
        this.functionData = functionData;
    }
}

/*
 * Describes one lighting action: a display order plus the device, group, situation data and
 * function data it applies to, each kept in its own field with plain getters and setters and each
 * starting null. Nothing here requires that only one of device or group be set. Its functionData
 * field uses the FunctionData type from the scene base bean package, not the one declared beside
 * this class.
 */
package com.tuya.smart.scene.lighting.bean;

import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.scene.base.bean.FunctionData;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class LightingActionItem {


    private int displayOrder;

    private DeviceBean deviceBean;

    private GroupBean groupBean;

    private SituationDataBean situationDataBean;

    private FunctionData functionData;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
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

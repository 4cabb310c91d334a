/*
 * Holds the identity of the panel being shown, either a device id or a positive group id, plus
 * virtual-device and shared-data flags. It is built once through the nested Builder and is
 * read-only afterwards. getPanelType classifies the panel from the SDK's cached group or device
 * bean and remembers the answer, so the first call fixes the value for the object's lifetime.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.config;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class PanelConfig {

    /**
     * Fluent builder; groupID starts at -1, so a config built without setGroupID takes the device
     * branch of getPanelType.
     */
    public static class Builder{
        long groupID = -1;
        String deviceID;
        boolean isVDevice;
        boolean isShareData;

        public Builder setDeviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            this.groupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean isVDevice) {
            this.isVDevice = isVDevice;
            return this;
        }

        public Builder setIsShareData(boolean shareData) {
            isShareData = shareData;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(deviceID, groupID, isVDevice, isShareData);
        }
    }

    private String deviceID;
    private long groupID;
    private boolean isVDevice;
    private boolean isShareData;

    private PanelConfig(String deviceID, long groupID, boolean isVDevice, boolean isShareData) {
        this.deviceID = deviceID;
        this.groupID = groupID;
        this.isVDevice = isVDevice;
        this.isShareData = isShareData;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public long getGroupID() {
        return groupID;
    }

    public boolean isVDevice() {
        return isVDevice;
    }

    public boolean isShareData() {
        return isShareData;
    }

    /**
     * Null until the first getPanelType call; later changes to the group or device data are not
     * picked up.
     */
    private Integer cachedPanelType;

    public int getPanelType() {
        if (cachedPanelType == null) {
            cachedPanelType = 0;
            // Zero and negative ids both count as no group; for example, the builder default -1
            // goes to the device lookup.
            if (groupID > 0) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(this.groupID);
                if (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                    cachedPanelType = 2;
                } else {
                    cachedPanelType = 3;
                }
            } else {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceID);
                if (deviceBean != null && deviceBean.isBleMesh()) {
                    cachedPanelType = 1;
                } else {
                    cachedPanelType = 4;
                }
            }
        }
        return cachedPanelType;
    }
}

/*
 * Holds the identifiers used to open a panel: a device id or a group id, plus two flags. It
 * classifies the panel type lazily. Instances are made only through Builder, which defaults the
 * group id to -1 so that an unset group means a device panel.
 */
package com.tuya.smart.panel.reactnative.config;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class PanelConfig {

    private String deviceID;
    private long groupID;
    private boolean vDevice;
    private boolean shareData;

    /**
     * Stays null until the first getPanelType call. After that the computed type is cached and the
     * data instance is not read again.
     */
    private Integer panelType = null;

    private PanelConfig(String deviceID, long groupID, boolean vDevice, boolean shareData) {
        this.deviceID = deviceID;
        this.groupID = groupID;
        this.vDevice = vDevice;
        this.shareData = shareData;
    }

    /**
     * A positive group id means a group: type 2 for a mesh group (non-empty mesh id and group type
     * 1), otherwise 3. Any other id means a device: type 1 if it is BLE mesh, otherwise 4,
     * including when the device is unknown. For example, group id -1 with a non-mesh device gives
     * 4.
     */
    public int getPanelType() {
        if (null == panelType) {
            panelType = 0;
            if (groupID > 0) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupID);
                if (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                    panelType = 2;
                } else {
                    panelType = 3;
                }
            } else {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceID);
                if (null != deviceBean && deviceBean.isBleMesh()) {
                    panelType = 1;
                } else {
                    panelType = 4;
                }
            }
        }
        return panelType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public long getGroupID() {
        return groupID;
    }

    public boolean isVDevice() {
        return vDevice;
    }

    public boolean isShareData() {
        return shareData;
    }

    public static class Builder {
        String deviceID;
        /**
         * -1 keeps getPanelType on the device branch when setGroupID is never called.
         */
        long groupID = -1;
        boolean vDevice;
        boolean shareData;

        public Builder setDeviceID(String devId) {
            this.deviceID = devId;
            return this;
        }

        public Builder setGroupID(long groupID) {
            this.groupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean isVDevice) {
            this.vDevice = isVDevice;
            return this;
        }

        public Builder setIsShareData(boolean isShareData) {
            this.shareData = isShareData;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(deviceID, groupID, vDevice, shareData);
        }
    }

}

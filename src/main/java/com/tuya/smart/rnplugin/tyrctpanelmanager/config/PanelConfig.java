/*
 * Describes which device or group a panel is opened for; it is built through Builder and queried
 * for a panel type. The type is worked out on first request from the home SDK's cached group or
 * device data and then kept. Later changes in that cache therefore do not alter it.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.config;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class PanelConfig {
    private String deviceId;
    private long groupId;
    private boolean vDevice;
    private boolean shareData;

    /**
     * 面板类型
     * 1表示mesh设备面板
     * 2表示mesh分组面板
     * 3表示其他分组面板
     * 4表示其他设备面板
     */
    private Integer panelType;

    private PanelConfig(String deviceId, long groupId, boolean vDevice, boolean shareData) {
        this.deviceId = deviceId;
        this.groupId = groupId;
        this.vDevice = vDevice;
        this.shareData = shareData;
    }

    public int getPanelType() {
        if(panelType == null){

            panelType = 0;
            // Only a positive id counts as a group. The Builder default of -1 and an id of 0 both
            // fall through to the device lookup.
            if (groupId > 0) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId())){
                    // For example, groupId 12 whose group has a mesh id and type 1 gives 2. A mesh
                    // group of any other type gives 3, and a group missing from the cache also
                    // gives 3.
                    panelType = groupBean.getType() == 1 ? 2 : 3;
                }else {
                    panelType = 3;
                }
            } else {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                // A device missing from the cache is treated as a non-mesh device and gets type 4.
                if(deviceBean != null && deviceBean.isBleMesh()){
                    panelType = 1;
                }else{
                    panelType = 4;
                }
            }
        }
        return panelType;
    }

    public String getDeviceID() {
        return this.deviceId;
    }

    public long getGroupID() {
        return this.groupId;
    }

    public boolean isVDevice() {
        return this.vDevice;
    }

    public boolean isShareData(){
        return shareData;
    }
    public static class Builder {

        /**
         * -1 means no group, so a Builder given only a device id yields a device panel.
         */
        long groupId = -1;
        String deviceId;
        boolean vDevice;
        boolean shareData;

        public Builder setDeviceID(String devId) {
            this.deviceId = devId;
            return this;
        }

        public Builder setGroupID(long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setIsVDevice(boolean vDevice) {
            this.vDevice = vDevice;
            return this;
        }

        public Builder setIsShareData(boolean shareData){
            this.shareData = shareData;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(deviceId, groupId, vDevice, shareData);
        }
    }
}

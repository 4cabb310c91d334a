/*
 * Event object that reports how network configuration of one device ended. It carries the device
 * id, UUID, name, success or failure status, code, message and error details. Every field is set
 * once in the constructor and only read afterward. generate turns an integer status into the enum.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi.event;

import com.tuya.smart.android.ble.api.ConfigErrorBean;

public class ConfigProcessEventModel {
    /**
     * Each constant carries an integer code: 1 for SUCCESS and 2 for FAIL.
     */
    public enum CONFIG_STATUS {
        SUCCESS(1),
        FAIL(2);

        int status;
        CONFIG_STATUS(int status){
            this.status=status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * 表示配网的状态，成功or失败
     */
    private CONFIG_STATUS mConfigStatus;

    private String mMsg;

    private String mUUID;

    private String mDevId;

    private String deviceName;

    /**
     * 错误码
     */
    private String code;

    /**
     * 配网过程错误信息
     */
    private ConfigErrorBean errorBean;

    public ConfigErrorBean getErrorBean() {
        return errorBean;
    }

    /**
     * The device id comes first here and the UUID second, which is not the order the fields are
     * declared in. Callers must match this parameter order.
     */
    public ConfigProcessEventModel(String mDevId, String mUUID, String deviceName, CONFIG_STATUS status, String code, String msg, ConfigErrorBean errorBean) {
        this.mConfigStatus = status;
        this.mMsg = msg;
        this.code = code;
        this.errorBean = errorBean;
        this.mUUID = mUUID;
        this.mDevId = mDevId;
        this.deviceName = deviceName;
    }

    /**
     * Only 1 maps to SUCCESS. Every other value falls through to FAIL, so generate(2), generate(0)
     * and generate(-5) all return FAIL.
     */
    public static ConfigProcessEventModel.CONFIG_STATUS generate(int status) {
        if(CONFIG_STATUS.SUCCESS.getStatus()==status){
            return ConfigProcessEventModel.CONFIG_STATUS.SUCCESS;
        }
        return ConfigProcessEventModel.CONFIG_STATUS.FAIL;
    }

    public CONFIG_STATUS getConfigStatus() {
        return mConfigStatus;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getDevId() {
        return mDevId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // The text lists status, message, UUID and device id only. The device name, code and error
        // bean do not appear in it.
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + mConfigStatus +
                ", mMsg='" + mMsg + '\'' +
                ", mUUID='" + mUUID + '\'' +
                ", mDevId='" + mDevId + '\'' +
                '}';
    }

}

/*
 * Holds one device's configuration outcome as a value object: device id, uuid, name, a SUCCESS or
 * FAIL status, a code, a message and an error bean. All of these are set in the constructor and
 * only read afterwards through getters. The nested enum pairs each outcome with an int, and
 * generate maps an incoming int back to an outcome.
 */
package com.tuya.smart.bleconfig.event.type;

import com.tuya.smart.android.ble.api.ConfigErrorBean;

public class ConfigProcessEventModel {

    private CONFIG_STATUS configStatus;
    private String msg;
    private String code;
    private ConfigErrorBean errorBean;
    private String uuid;
    private String devId;
    private String deviceName;

    public ConfigErrorBean getErrorBean() {
        return errorBean;
    }

    public ConfigProcessEventModel(String devId, String uuid, String deviceName, CONFIG_STATUS configStatus, String code, String msg, ConfigErrorBean errorBean) {
        this.configStatus = configStatus;
        this.msg = msg;
        this.code = code;
        this.errorBean = errorBean;
        this.uuid = uuid;
        this.devId = devId;
        this.deviceName = deviceName;
    }

    public enum CONFIG_STATUS {
        SUCCESS(1),
        FAIL(2);

        CONFIG_STATUS(int status) {
            this.status = status;
        }

        int status;

        public int getStatus() {
            return status;
        }
    }

    /**
     * Only an exact match with SUCCESS's value 1 gives SUCCESS; 2, 0, -1 or any other int gives
     * FAIL, so unknown statuses are treated as failures.
     */
    public static CONFIG_STATUS generate(int status) {
        if (status == CONFIG_STATUS.SUCCESS.getStatus()) {
            return CONFIG_STATUS.SUCCESS;
        }
        return CONFIG_STATUS.FAIL;
    }

    public CONFIG_STATUS getConfigStatus() {
        return configStatus;
    }

    public String getMsg() {
        return msg;
    }

    public String getUUID() {
        return uuid;
    }

    public String getDevId() {
        return devId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCode() {
        return code;
    }

    /**
     * Prints status, msg, uuid and devId only; code, deviceName and errorBean are left out of the
     * text.
     */
    @Override
    public String toString() {
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + configStatus +
                ", mMsg='" + msg + '\'' +
                ", mUUID='" + uuid + '\'' +
                ", mDevId='" + devId +
                '\'' +
                '}';
    }
}

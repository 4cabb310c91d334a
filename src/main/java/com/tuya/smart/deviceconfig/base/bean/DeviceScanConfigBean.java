/*
 * Holds what is known about one device found by the auto search: its ids and kind, the config
 * entry it matched (id, name, icon), a selection flag, a status code and an extra string. It also
 * holds the token, device, error or gateway info that pairing produced. Each field is set and read
 * through plain accessors with no checks, so the caller decides which fields are filled and when.
 */
package com.tuya.smart.deviceconfig.base.bean;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A device that the auto search found: its kind (deviceType), ids, name and icon, config status and the result of pairing it.
 */
public class DeviceScanConfigBean {
    /**
     * The id and uuid are kept separately, and neither is derived from the other here.
     */
    private String id;
    private String uuid;
    /**
     * Kind as an int code; this class gives the values no meaning of its own.
     */
    private int deviceType;
    private String deviceConfigId;
    private String deviceConfigName;
    private String deviceConfigIcon;
    /**
     * Status as a plain int; no range is enforced.
     */
    private int configStatus;
    private boolean selected;
    private String extra;
    /**
     * Starts as an empty list, so getData returns non-null until setData is given null; setData
     * keeps the caller's list, not a copy.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Pairing results, each null until set; nothing here requires any of them to be filled, so a
     * device can carry some and not others.
     */
    private ActiveTokenBean activeTokenBean;
    private DeviceBean deviceBean;
    private ConfigErrorRespBean errorRespBean;
    private GwInfoBean gwInfoBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(String deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public String getDeviceConfigName() {
        return deviceConfigName;
    }

    public void setDeviceConfigName(String deviceConfigName) {
        this.deviceConfigName = deviceConfigName;
    }

    public String getDeviceConfigIcon() {
        return deviceConfigIcon;
    }

    public void setDeviceConfigIcon(String deviceConfigIcon) {
        this.deviceConfigIcon = deviceConfigIcon;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public ActiveTokenBean getActiveTokenBean() {
        return activeTokenBean;
    }

    public void setActiveTokenBean(ActiveTokenBean activeTokenBean) {
        this.activeTokenBean = activeTokenBean;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public ConfigErrorRespBean getErrorRespBean() {
        return errorRespBean;
    }

    public void setErrorRespBean(ConfigErrorRespBean errorRespBean) {
        this.errorRespBean = errorRespBean;
    }

    public GwInfoBean getGwInfoBean() {
        return gwInfoBean;
    }

    public void setGwInfoBean(GwInfoBean gwInfoBean) {
        this.gwInfoBean = gwInfoBean;
    }
}

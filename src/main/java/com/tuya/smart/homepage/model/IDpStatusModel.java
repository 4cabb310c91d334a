package com.tuya.smart.homepage.model;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Quick control of a tile's data points. The request methods answer 0 when sent, -1 when the
 * tile is unknown, -2 when a group has no devices (or a device is of the wrong environment).
 */
public interface IDpStatusModel {
    GroupBean getOriginalData(String id);

    IClientParseBean getDeviceParseBean(String id);

    int requestDpGroupOperate(String uiId, String dps);

    int requestDpOperate(String uiId, String dps);
}

package com.tuya.smart.dashboard.model;

import com.alibaba.fastjson.JSONObject;

/**
 * The dashboard's values of a home, and the units of a field.
 */
public interface IGetDeviceDetailsModel {
    void getDeviceDetails(long gid, int limit, JSONObject encode);

    void getUnit(String fieldName);

    void onDestroy();
}

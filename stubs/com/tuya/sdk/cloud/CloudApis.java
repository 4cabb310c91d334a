// Stand-in for Tuya's cloud: the named APIs whose answer comes from the store's typed data (devices, messages...) rather than from plain records.
package com.tuya.sdk.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.util.Map;

final class CloudApis {
    static final Object UNHANDLED = new Object();

    private CloudApis() {
    }

    static Object answer(TuyaCloud cloud, ApiParams params) {
        Map<String, Object> data = params.getPostData();
        switch (params.getApiName()) {
            case "tuya.m.msg.list": {
                JSONArray out = new JSONArray();
                out.addAll(cloud.getMessages());
                return out;
            }
            default:
                return UNHANDLED;
        }
    }
}

/*
 * Sends the two cloud requests of a Zigbee controller group. Both build their parameters through a
 * shared helper that sets API version 1.0, a required session, and homeId, gwId and groupId. The
 * list query adds parentId and parses the reply as an array of GroupDeviceRespBean. The save sends
 * the device ids as a JSON array string and parses a Boolean. Results arrive asynchronously on the
 * given listener.
 */
package com.tuya.smart.panel.group.gateway.controller;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud side of a Zigbee controller's group: the gateway's sub-devices it may drive (each
 * checked when in the group), and the saved member list.
 */
public class ZigbeeControllerGroupBusiness extends Business {

    private static ApiParams params(String api, long homeId, String gwId, String groupId) {
        ApiParams params = new ApiParams(api, "1.0");
        // Both requests are sent with a session required.
        params.setSessionRequire(true);
        params.putPostData("homeId", homeId);
        params.putPostData("gwId", gwId);
        params.putPostData("groupId", groupId);
        return params;
    }

    public void queryDevicesToAddGroup(long homeId, String gwId, String parentId, String groupId, ResultListener<ArrayList<GroupDeviceRespBean>> listener) {
        ApiParams params = params("tuya.m.zigbee.controller.group.device.list", homeId, gwId, groupId);
        params.putPostData("parentId", parentId);
        asyncArrayList(params, GroupDeviceRespBean.class, listener);
    }

    public void saveDevicesToGroup(long homeId, String gwId, List<String> deviceIdList, String groupId, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.zigbee.controller.group.device.save", homeId, gwId, groupId);
        // The ids go as a single JSON string: for example, ids a and b are sent as ["a","b"] under
        // devIds, not as separate fields.
        params.putPostData("devIds", JSON.toJSONString(deviceIdList));
        asyncRequest(params, Boolean.class, listener);
    }
}

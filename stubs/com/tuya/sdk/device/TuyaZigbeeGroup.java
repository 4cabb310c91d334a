// Stand-in for the vendor's device SDK: a Zigbee group behind TuyaHomeSdk.newZigbeeGroupInstance(), a group of the in-memory cloud.
package com.tuya.sdk.device;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Group membership changes only the devIds list in the cloud store, and a device counts as added
 * when it is online and has the gateway as its parentId; no command goes to a Zigbee gateway,
 * which the SDK's group calls need.
 */
public class TuyaZigbeeGroup implements ITuyaZigbeeGroup {
    private final long groupId;

    public TuyaZigbeeGroup(long groupId) {
        this.groupId = groupId;
    }

    private static JSONObject groupOf(String gwId, String localId) {
        for (JSONObject g : TuyaCloud.get().getGroups(0)) {
            if (String.valueOf(gwId).equals(g.getString("meshId")) && String.valueOf(localId).equals(g.getString("localId"))) return g;
        }
        throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no group " + localId + " on gateway " + gwId);
    }

    /** Devices under the gateway (online, parentId gwId) join; the others are reported as failures. */
    @Override
    public void addDeviceToGroup(String gwId, List<String> devIds, String localId, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        Calls.data(() -> {
            JSONObject g = groupOf(gwId, localId);
            JSONArray ids = g.getJSONArray("devIds");
            ZigbeeGroupCreateResultBean r = new ZigbeeGroupCreateResultBean();
            r.setSuccess(new ArrayList<>());
            r.setFailure(new ArrayList<>());
            for (String id : devIds) {
                JSONObject d = TuyaCloud.get().findDevice(id);
                if (d != null && d.getBooleanValue("isOnline") && gwId.equals(d.getString("parentId"))) {
                    if (!ids.contains(id)) ids.add(id);
                    r.getSuccess().add(id);
                } else {
                    r.getFailure().add(id);
                }
            }
            return r;
        }, callback);
    }

    @Override
    public void delDeviceToGroup(String gwId, List<String> devIds, String localId, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        Calls.data(() -> {
            JSONArray ids = groupOf(gwId, localId).getJSONArray("devIds");
            ZigbeeGroupCreateResultBean r = new ZigbeeGroupCreateResultBean();
            r.setSuccess(new ArrayList<>());
            r.setFailure(new ArrayList<>());
            for (String id : devIds) (ids.remove(id) ? r.getSuccess() : r.getFailure()).add(id);
            return r;
        }, callback);
    }

    @Override
    public void updateGroupDeviceList(long homeId, List<String> devIds, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().setGroupDevices(groupId, devIds), callback);
    }
}

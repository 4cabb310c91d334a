// Stand-in for the vendor's device SDK: the ITuyaGroup that TuyaHomeSdk.newGroupInstance(groupId) returns, over the in-memory cloud.
package com.tuya.sdk.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.GroupIcon;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaGroup implements ITuyaGroup {
    private final long groupId;
    private IGroupListener listener;

    public TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public long getId() {
        return groupId;
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        if (this.listener != null) TuyaCloud.get().unRegisterGroupListener(groupId, this.listener);
        this.listener = listener;
        TuyaCloud.get().registerGroupListener(groupId, listener);
    }

    @Override
    public void unRegisterGroupListener() {
        if (listener != null) TuyaCloud.get().unRegisterGroupListener(groupId, listener);
        listener = null;
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().publishGroupDps(groupId, dps), callback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        // The mode argument is ignored in this stub, unlike the Tuya SDK, which uses the publish
        // mode to choose whether the dps go out over the local network, the cloud or either.
        publishDps(dps, callback);
    }

    /** Dp codes are turned into dp ids through the group's product schema, then sent as dps. */
    @Override
    public void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback) {
        Calls.run(() -> {
            JSONObject g = TuyaCloud.get().getGroup(groupId);
            JSONObject p = TuyaCloud.get().getProduct(g.getString("productId"));
            if (p == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "group product unknown");
            Map<String, SchemaBean> byCode = TuyaCloud.toBean(p, ProductBean.class).getSchemaInfo().getDpCodeSchemaMap();
            JSONObject dps = new JSONObject();
            for (Map.Entry<String, Object> e : dpCodes.entrySet()) {
                SchemaBean s = byCode.get(e.getKey());
                if (s == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "unknown dp code " + e.getKey());
                dps.put(s.getId(), e.getValue());
            }
            TuyaCloud.get().publishGroupDps(groupId, dps.toJSONString());
        }, callback);
    }

    @Override
    public void renameGroup(String name, IResultCallback callback) {
        Calls.run(() -> {
            if (name == null || name.trim().isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "group name is empty");
            Map<String, Object> f = new HashMap<>();
            f.put("name", name);
            TuyaCloud.get().updateGroup(groupId, f);
        }, callback);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().dismissGroup(groupId), callback);
    }

    /** Dismisses the group; the answer maps each former member device id to true. */
    @Override
    public void lightingDismissGroup(ITuyaResultCallback<Map> callback) {
        Calls.data(() -> {
            JSONArray ids = TuyaCloud.get().getGroup(groupId).getJSONArray("devIds");
            Map<String, Object> out = new HashMap<>();
            if (ids != null) for (Object id : ids) out.put((String) id, true);
            TuyaCloud.get().dismissGroup(groupId);
            return (Map) out;
        }, callback);
    }

    @Override
    public void addLightingDevice(String devId, IResultCallback callback) {
        Calls.run(() -> {
            JSONArray ids = TuyaCloud.get().getGroup(groupId).getJSONArray("devIds");
            List<String> all = new ArrayList<>();
            if (ids != null) for (Object id : ids) all.add((String) id);
            if (!all.contains(devId)) all.add(devId);
            TuyaCloud.get().setGroupDevices(groupId, all);
        }, callback);
    }

    @Override
    public void removeLightingDevice(String devId, IResultCallback callback) {
        Calls.run(() -> {
            JSONArray ids = TuyaCloud.get().getGroup(groupId).getJSONArray("devIds");
            List<String> left = new ArrayList<>();
            if (ids != null) for (Object id : ids) if (!id.equals(devId)) left.add((String) id);
            TuyaCloud.get().setGroupDevices(groupId, left);
        }, callback);
    }

    /** Publishes the group into a home so that the home lists it. */
    @Override
    public void publishGoup(long homeId, long groupId, IResultCallback callback) {
        Calls.run(() -> {
            TuyaCloud.get().getHome(homeId);
            Map<String, Object> f = new HashMap<>();
            f.put("homeId", homeId);
            TuyaCloud.get().updateGroup(groupId, f);
        }, callback);
    }

    /** The group icons the cloud offers (records of "group.icon"). */
    @Override
    public void getIconList(long homeId, ITuyaResultCallback<ArrayList<GroupIcon>> callback) {
        Calls.data(() -> {
            ArrayList<GroupIcon> out = new ArrayList<>();
            for (JSONObject r : TuyaCloud.get().getRecords("group.icon")) out.add(TuyaCloud.toBean(r, GroupIcon.class));
            return out;
        }, callback);
    }

    /** The offered icon with this cloud key becomes the group's; the answer is its url. */
    @Override
    public void updateGroupIcon(long homeId, long groupId, String cloudKey, ITuyaResultCallback<String> callback) {
        Calls.data(() -> {
            for (JSONObject r : TuyaCloud.get().getRecords("group.icon")) {
                if (r.getString("cloudKey").equals(cloudKey)) {
                    TuyaCloud.get().updateGroup(groupId, java.util.Collections.singletonMap("iconUrl", r.getString("url")));
                    return r.getString("url");
                }
            }
            throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no icon " + cloudKey);
        }, callback);
    }

    @Override
    public void onDestroy() {
        unRegisterGroupListener();
    }
}

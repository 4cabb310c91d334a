// Stand-in for the vendor's device SDK: a mesh behind TuyaHomeSdk.newBlueMeshDeviceInstance / newSigMeshDeviceInstance; its sub-devices are the cloud's devices with that meshId.
package com.tuya.sdk.mesh;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaBlueMeshDevice implements ITuyaBlueMeshDevice {
    private final String meshId;
    private IMeshDevListener listener;

    public TuyaBlueMeshDevice(String meshId) {
        this.meshId = meshId;
    }

    private JSONObject node(String nodeId) {
        for (JSONObject d : TuyaCloud.get().getDevices(0)) {
            if (meshId != null && meshId.equals(d.getString("meshId")) && nodeId != null && nodeId.equals(d.getString("nodeId"))) return d;
        }
        throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no node " + nodeId + " in mesh " + meshId);
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener listener) {
        this.listener = listener;
    }

    @Override
    public void unRegisterMeshDevListener() {
        listener = null;
    }

    @Override
    public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
        Calls.run(() -> {
            TuyaCloud.get().publishDps(node(nodeId).getString("devId"), dps);
            IMeshDevListener l = listener;
            if (l != null) TuyaCloud.get().post(() -> l.onDpUpdate(nodeId, dps, true));
        }, callback);
    }

    /** A parsed query: the node reports the stored values of the dps named (their values are ignored). */
    @Override
    public void publishDps(String vendorId, String nodeId, DpsParseBean dps, IResultCallback callback) {
        Calls.run(() -> {
            JSONObject stored = node(nodeId).getJSONObject("dps");
            JSONObject report = new JSONObject();
            for (String k : JSONObject.parseObject(dps.getDps()).keySet()) if (stored.containsKey(k)) report.put(k, stored.get(k));
            IMeshDevListener l = listener;
            if (l != null) TuyaCloud.get().post(() -> l.onDpUpdate(nodeId, report.toJSONString(), true));
        }, callback);
    }

    /** Sends the dps to every online device of the mesh group with that local id. */
    @Override
    public void multicastDps(String localId, String pcc, String dps, IResultCallback callback) {
        Calls.run(() -> {
            for (JSONObject g : TuyaCloud.get().getGroups(0)) {
                if (meshId != null && meshId.equals(g.getString("meshId")) && localId != null && localId.equals(g.getString("localId"))) {
                    TuyaCloud.get().publishGroupDps(g.getLongValue("id"), dps);
                    return;
                }
            }
            throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no group " + localId + " in mesh " + meshId);
        }, callback);
    }

    /** Has the node report its stored dps to the mesh listener. */
    @Override
    public void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback) {
        Calls.run(() -> {
            String dps = node(nodeId).getJSONObject("dps").toJSONString();
            IMeshDevListener l = listener;
            if (l != null) TuyaCloud.get().post(() -> l.onDpUpdate(nodeId, dps, true));
        }, callback);
    }

    /** Reports which nodes of the mesh are online and which are not. */
    @Override
    public void queryAllOnLineStatusByLocal(IResultCallback callback) {
        Calls.run(() -> {
            List<String> on = new ArrayList<>(), off = new ArrayList<>();
            for (JSONObject d : TuyaCloud.get().getDevices(0)) {
                if (meshId == null || !meshId.equals(d.getString("meshId"))) continue;
                (d.getBooleanValue("isOnline") ? on : off).add(d.getString("nodeId"));
            }
            IMeshDevListener l = listener;
            if (l != null) TuyaCloud.get().post(() -> l.onStatusChanged(on, off, meshId));
        }, callback);
    }

    @Override
    public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        try {
            return TuyaCloud.toBean(TuyaCloud.get().deviceView(node(nodeId)), DeviceBean.class);
        } catch (TuyaCloud.CloudException e) {
            return null;
        }
    }

    @Override
    public void removeMeshSubDev(String devId, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().removeDevice(devId), callback);
    }

    @Override
    public void renameMeshSubDev(String devId, String name, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().renameDevice(devId, name), callback);
    }

    /** Makes an empty group of the mesh (a group of type 1) in the current home. */
    @Override
    public void addGroup(String name, String pcc, String localId, IAddGroupCallback callback) {
        Calls.answer(() -> {
            JSONObject g = TuyaCloud.get().createGroup(TuyaCloud.get().getCurrentHomeId(), name, null, new ArrayList<>());
            g.put("meshId", meshId);
            g.put("localId", localId);
            g.put("category", pcc);
            g.put("type", 1);
            return g.getLongValue("id");
        }, callback::onSuccess, callback::onError);
    }

    @Override
    public void onDestroy() {
        listener = null;
    }
}

// Stand-in for the vendor's home SDK: the ITuyaHome that TuyaHomeSdk.newHomeInstance(homeId) returns, over the in-memory cloud.
package com.tuya.sdk.home;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.home.sdk.api.ITuyaRoomResultCallback;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaHome implements ITuyaHome {
    private final long homeId;

    public TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    static HomeBean homeBean(long homeId) {
        return TuyaCloud.toBean(TuyaCloud.get().getHomeDetail(homeId), HomeBean.class);
    }

    @Override
    public HomeBean getHomeBean() {
        return TuyaCloud.get().findHome(homeId) == null ? null : homeBean(homeId);
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        Calls.answer(() -> {
            TuyaCloud.get().requireLogin();
            return homeBean(homeId);
        }, callback::onSuccess, callback::onError);
    }

    @Override
    public void getHomeLocalCache(ITuyaHomeResultCallback callback) {
        Calls.answer(() -> homeBean(homeId), callback::onSuccess, callback::onError);
    }

    /** Renames or moves the home, keeping its rooms. */
    @Override
    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        updateHome(name, lon, lat, geoName, null, false, callback);
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean overWriteRoom, IResultCallback callback) {
        Calls.run(() -> {
            Map<String, Object> f = new HashMap<>();
            f.put("name", name);
            f.put("lon", lon);
            f.put("lat", lat);
            f.put("geoName", geoName);
            TuyaCloud.get().updateHome(homeId, f);
            if (overWriteRoom && rooms != null) {
                List<String> have = new ArrayList<>();
                for (JSONObject r : TuyaCloud.get().getRooms(homeId)) have.add(r.getString("name"));
                for (String r : rooms) if (!have.contains(r)) TuyaCloud.get().addRoom(homeId, r);
            }
        }, callback);
    }

    @Override
    public void dismissHome(IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().dismissHome(homeId), callback);
    }

    @Override
    public void addRoom(String name, ITuyaRoomResultCallback callback) {
        Calls.answer(() -> TuyaCloud.toBean(TuyaCloud.get().addRoom(homeId, name), RoomBean.class), callback::onSuccess, callback::onError);
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().removeRoom(homeId, roomId), callback);
    }

    @Override
    public void sortRoom(List<Long> roomIdList, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().sortRooms(homeId, roomIdList), callback);
    }

    @Override
    public void queryRoomList(ITuyaGetRoomListCallback callback) {
        Calls.answer(() -> homeBean(homeId).getRooms(), callback::onSuccess, callback::onError);
    }

    @Override
    public void createGroup(String productId, String name, List<String> devIds, ITuyaResultCallback<Long> callback) {
        Calls.data(() -> {
            for (String id : devIds) TuyaCloud.get().getDevice(id);
            return TuyaCloud.get().createGroup(homeId, name, productId, devIds).getLong("id");
        }, callback);
    }

    /** The home's devices that can join the group (same product as the group; for a new one, groupId 0, the standard lights), those in it checked. */
    @Override
    public void queryLightingDeviceListToAddGroup(long groupId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        Calls.data(() -> {
            List<GroupDeviceBean> out = groupCandidates(groupId, null, null);
            if (groupId == 0) out.removeIf(b -> {
                JSONObject p = TuyaCloud.get().getProduct(b.getProductId());
                return p == null || !p.getBooleanValue("lightStandard");
            });
            return out;
        }, callback);
    }

    @Override
    public void queryZigbeeDeviceListToAddGroup(long groupId, String productId, String parentId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        Calls.data(() -> groupCandidates(groupId, productId, parentId), callback);
    }

    private List<GroupDeviceBean> groupCandidates(long groupId, String productId, String parentId) {
        TuyaCloud cloud = TuyaCloud.get();
        JSONObject group = groupId == 0 ? null : cloud.getGroup(groupId);
        List<String> inGroup = new ArrayList<>();
        if (group != null && group.getJSONArray("devIds") != null) for (Object o : group.getJSONArray("devIds")) inGroup.add((String) o);
        String pid = productId != null ? productId : (group != null ? group.getString("productId") : null);
        List<GroupDeviceBean> out = new ArrayList<>();
        for (JSONObject d : cloud.getDevices(homeId)) {
            if (pid != null && !pid.equals(d.getString("productId"))) continue;
            if (parentId != null && !parentId.equals(d.getString("parentId"))) continue;
            GroupDeviceBean b = new GroupDeviceBean();
            b.setDeviceBean(TuyaCloud.toBean(d, DeviceBean.class));
            b.setProductId(d.getString("productId"));
            b.setOnline(d.getBooleanValue("isOnline"));
            b.setChecked(inGroup.contains(d.getString("devId")));
            out.add(b);
        }
        return out;
    }

    @Override
    public void bindNewConfigDevs(List<String> devIds, IResultCallback callback) {
        Calls.run(() -> {
            TuyaCloud.get().getHome(homeId);
            for (String id : devIds) {
                Map<String, Object> f = new HashMap<>();
                f.put("homeId", homeId);
                TuyaCloud.get().updateDevice(id, f);
            }
        }, callback);
    }

    @Override
    public void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> list, IResultCallback callback) {
        Calls.run(() -> {
            // the first of the list gets the highest order: the order screen lists highest first
            int order = list.size();
            for (DeviceAndGroupInHomeBean b : list) {
                Map<String, Object> f = new HashMap<>();
                f.put("homeDisplayOrder", order--);
                if (b.getBizType() == com.tuya.smart.interior.enums.BizParentTypeEnum.GROUP.getType()) TuyaCloud.get().updateGroup(Long.parseLong(b.getBizId()), f);
                else TuyaCloud.get().updateDevice(b.getBizId(), f);
            }
        }, callback);
    }

    /** Makes an empty group in the home (and room, when not 0), to be filled with devices later. */
    @Override
    public void createEmptyLightGroup(long homeId, long roomId, int groupType, String productId, String name, String iconPath, String meshId,
                                      ITuyaResultCallback<GroupRespBean> callback) {
        Calls.data(() -> {
            JSONObject g = TuyaCloud.get().createGroup(homeId, name, productId, new ArrayList<>());
            g.put("groupType", groupType);
            g.put("iconUrl", iconPath);
            if (meshId != null) g.put("meshId", meshId);
            if (roomId != 0) TuyaCloud.get().moveToRoom(roomId, null, g.getLongValue("id"));
            return TuyaCloud.toBean(g, GroupRespBean.class);
        }, callback);
    }

    /** Makes an empty Zigbee group under the gateway meshId; its local id is the group id in hex. */
    @Override
    public void createZigbeeGroup(String productId, String meshId, String name, ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback) {
        Calls.data(() -> {
            JSONObject g = TuyaCloud.get().createGroup(homeId, name, productId, new ArrayList<>());
            g.put("meshId", meshId);
            g.put("localId", Long.toHexString(g.getLongValue("id") & 0xffff));
            CloudZigbeeGroupCreateBean b = new CloudZigbeeGroupCreateBean();
            b.setGroupId(g.getLongValue("id"));
            b.setLocalId(g.getString("localId"));
            return b;
        }, callback);
    }

    /** Product warnings come only from the cloud's side (TuyaCloud.warnProduct). */
    @Override
    public void registerProductWarnListener(IWarningMsgListener listener) {
        TuyaCloud.get().registerWarnListener(homeId, listener);
    }

    @Override
    public void unRegisterProductWarnListener(IWarningMsgListener listener) {
        TuyaCloud.get().unRegisterWarnListener(homeId, listener);
    }

    /**
     * Does nothing in this stub, while in the Tuya SDK this call releases the home instance.
     */
    @Override
    public void onDestroy() {
    }

    /** A new Bluetooth mesh in the home's "meshList": its id, name, code (the name its nodes join), password and key. */
    @Override
    public void createBlueMesh(String meshName, ITuyaResultCallback<com.tuya.smart.sdk.bean.BlueMeshBean> callback) {
        Calls.answer(() -> TuyaCloud.toBean(newMesh("meshList", meshName), com.tuya.smart.sdk.bean.BlueMeshBean.class), callback::onSuccess, callback::onError);
    }

    /** A new SIG mesh in the home's "sigMeshList", made as a Bluetooth mesh is. */
    @Override
    public void createSigMesh(ITuyaResultCallback<com.tuya.smart.sdk.bean.SigMeshBean> callback) {
        Calls.answer(() -> TuyaCloud.toBean(newMesh("sigMeshList", "sigmesh"), com.tuya.smart.sdk.bean.SigMeshBean.class), callback::onSuccess, callback::onError);
    }

    private JSONObject newMesh(String list, String meshName) {
        TuyaCloud cloud = TuyaCloud.get();
        cloud.requireLogin();
        JSONObject h = cloud.getHome(homeId);
        JSONObject m = new JSONObject();
        String secret = java.util.UUID.randomUUID().toString().replace("-", "");
        m.put("meshId", "mesh" + cloud.newId());
        m.put("name", meshName);
        m.put("code", secret.substring(0, 8));
        m.put("password", secret.substring(8, 16));
        m.put("localKey", secret.substring(16));
        if (h.getJSONArray(list) == null) h.put(list, new com.alibaba.fastjson.JSONArray());
        h.getJSONArray(list).add(m);
        return m;
    }
}

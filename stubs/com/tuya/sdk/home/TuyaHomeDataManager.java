// Stand-in for the vendor's home SDK: the data manager behind TuyaHomeSdk.getDataInstance() (what the cloud holds, read at once).
package com.tuya.sdk.home;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each getter reads the in-memory cloud store on every call, so devices, groups and rooms show up
 * at once; the SDK's data manager instead answers from a local cache that is filled only after the
 * home's details are fetched.
 */
public class TuyaHomeDataManager {
    public DeviceBean getDeviceBean(String devId) {
        JSONObject d = TuyaCloud.get().findDevice(devId);
        return d == null ? null : TuyaCloud.toBean(TuyaCloud.get().deviceView(d), DeviceBean.class);
    }

    public DeviceBean getDevRespBean(String devId) {
        return getDeviceBean(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        JSONObject g = TuyaCloud.get().findGroup(groupId);
        if (g == null) return null;
        GroupBean b = TuyaCloud.toBean(g, GroupBean.class);
        b.setDeviceBeans(getGroupDeviceList(groupId));
        b.setDeviceNum(b.getDeviceBeans().size());
        return b;
    }

    public List<DeviceBean> getGroupDeviceList(long groupId) {
        List<DeviceBean> out = new ArrayList<>();
        JSONObject g = TuyaCloud.get().findGroup(groupId);
        if (g == null || g.getJSONArray("devIds") == null) return out;
        for (Object id : g.getJSONArray("devIds")) {
            DeviceBean d = getDeviceBean((String) id);
            if (d != null) out.add(d);
        }
        return out;
    }

    public ProductBean getProductBean(String productId) {
        return TuyaCloud.toBean(TuyaCloud.get().getProduct(productId), ProductBean.class);
    }

    public Map<String, SchemaBean> getSchema(String devId) {
        DeviceBean d = getDeviceBean(devId);
        return d == null ? null : d.getSchemaMap();
    }

    public HomeBean getHomeBean(long homeId) {
        return TuyaCloud.get().findHome(homeId) == null ? null : TuyaHome.homeBean(homeId);
    }

    public List<DeviceBean> getHomeDeviceList(long homeId) {
        List<DeviceBean> out = new ArrayList<>();
        if (TuyaCloud.get().findHome(homeId) == null) return out;
        for (JSONObject d : TuyaCloud.get().getDevices(homeId)) out.add(TuyaCloud.toBean(d, DeviceBean.class));
        return out;
    }

    public List<GroupBean> getHomeGroupList(long homeId) {
        List<GroupBean> out = new ArrayList<>();
        for (JSONObject g : TuyaCloud.get().getGroups(homeId)) out.add(getGroupBean(g.getLongValue("id")));
        return out;
    }

    public List<RoomBean> getHomeRoomList(long homeId) {
        HomeBean h = getHomeBean(homeId);
        return h == null ? new ArrayList<>() : h.getRooms();
    }

    /** The room that holds the device, or null. */
    public RoomBean getDeviceRoomBean(String devId) {
        JSONObject d = TuyaCloud.get().findDevice(devId);
        if (d == null || !d.containsKey("roomId")) return null;
        long roomId = d.getLongValue("roomId");
        for (RoomBean r : getHomeRoomList(d.getLongValue("homeId"))) if (r.getRoomId() == roomId) return r;
        return null;
    }

    public RoomBean getGroupRoomBean(long groupId) {
        JSONObject g = TuyaCloud.get().findGroup(groupId);
        if (g == null || !g.containsKey("roomId")) return null;
        long roomId = g.getLongValue("roomId");
        for (RoomBean r : getHomeRoomList(g.getLongValue("homeId"))) if (r.getRoomId() == roomId) return r;
        return null;
    }

    /** Devices of a mesh (stored meshId). */
    public List<DeviceBean> getMeshDeviceList(String meshId) {
        List<DeviceBean> out = new ArrayList<>();
        for (JSONObject d : TuyaCloud.get().getDevices(0)) if (meshId != null && meshId.equals(d.getString("meshId"))) out.add(TuyaCloud.toBean(d, DeviceBean.class));
        return out;
    }

    /** Sub-devices of a gateway or mesh (stored parentId equal to the given id). */
    public List<DeviceBean> getSubDeviceBean(String parentId) {
        List<DeviceBean> out = new ArrayList<>();
        for (JSONObject d : TuyaCloud.get().getDevices(0)) if (parentId != null && parentId.equals(d.getString("parentId"))) out.add(TuyaCloud.toBean(d, DeviceBean.class));
        return out;
    }

    public DeviceBean getSubDeviceBeanByNodeId(String parentId, String nodeId) {
        for (DeviceBean d : getSubDeviceBean(parentId)) if (nodeId != null && nodeId.equals(d.getNodeId())) return d;
        return null;
    }

    public List<GroupBean> getMeshGroupList(String meshId) {
        List<GroupBean> out = new ArrayList<>();
        for (JSONObject g : TuyaCloud.get().getGroups(0)) if (meshId != null && meshId.equals(g.getString("meshId"))) out.add(getGroupBean(g.getLongValue("id")));
        return out;
    }

    public void queryDev(String devId, ITuyaDataCallback<DeviceBean> callback) {
        Calls.answer(() -> TuyaCloud.toBean(TuyaCloud.get().deviceView(TuyaCloud.get().getDevice(devId)), DeviceBean.class),
                callback::onSuccess, callback::onError);
    }
}

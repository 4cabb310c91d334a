// Stand-in for the vendor's home SDK: home members behind TuyaHomeSdk.getMemberInstance(), over the in-memory cloud.
package com.tuya.sdk.personal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TuyaHomeMember {
    private static TuyaCloud cloud() {
        return TuyaCloud.get();
    }

    private static Map<String, Object> fields(MemberWrapperBean b) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("nickName", b.getNickName());
        f.put("account", b.getAccount());
        f.put("countryCode", b.getCountryCode());
        f.put("headPic", b.getHeadPic());
        f.put("role", b.getRole());
        f.put("admin", b.isAdmin());
        return f;
    }

    public void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
        Calls.answer(() -> {
            List<MemberBean> out = new ArrayList<>();
            for (JSONObject m : cloud().getMembers(homeId)) {
                MemberBean b = TuyaCloud.toBean(m, MemberBean.class);
                b.setHomeId(homeId);
                out.add(b);
            }
            return out;
        }, callback::onSuccess, callback::onError);
    }

    /** Invites a member; the member is pending (memberStatus 1) until they accept. */
    public void addMember(MemberWrapperBean bean, ITuyaDataCallback<MemberBean> callback) {
        Calls.answer(() -> {
            if (bean.getAccount() == null || bean.getAccount().isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "no account");
            Map<String, Object> f = fields(bean);
            f.put("admin", bean.getRole() >= 1);
            f.put("memberStatus", 1);
            return TuyaCloud.toBean(cloud().addMember(bean.getHomeId(), f), MemberBean.class);
        }, callback::onSuccess, callback::onError);
    }

    public void addMemberAccount(long homeId, String countryCode, String account, int role, IResultCallback callback) {
        Calls.run(() -> {
            if (account == null || account.isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "no account");
            Map<String, Object> f = new HashMap<>();
            f.put("account", account);
            f.put("countryCode", countryCode);
            f.put("nickName", account);
            f.put("role", role);
            f.put("admin", role >= 1);
            f.put("memberStatus", 1);
            cloud().addMember(homeId, f);
        }, callback);
    }

    public void updateMember(MemberWrapperBean bean, IResultCallback callback) {
        Calls.run(() -> {
            JSONObject m = cloud().findMember(bean.getMemberId());
            // A member made owner takes the home over (its ownerUid too): its owner until now stays on as an administrator.
            if (Integer.valueOf(2).equals(bean.getRole())) {
                long homeId = homeOf(bean.getMemberId());
                for (JSONObject x : cloud().getMembers(homeId)) if (x != m && x.getIntValue("role") == 2) x.fluentPut("role", 1).put("admin", true);
                cloud().getHome(homeId).put("ownerUid", m.getString("uid"));
            }
            for (Map.Entry<String, Object> e : fields(bean).entrySet()) if (e.getValue() != null) m.put(e.getKey(), e.getValue());
        }, callback);
    }

    public void removeMember(long memberId, IResultCallback callback) {
        Calls.run(() -> cloud().removeMember(memberId), callback);
    }

    /** The logged-in user accepts (joins, memberStatus 2) or declines (leaves) an invitation to the home. */
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        Calls.run(() -> {
            cloud().requireLogin();
            JSONObject me = cloud().getCurrentUser();
            for (JSONObject m : cloud().getMembers(homeId)) {
                if (me.getString("username").equals(m.getString("account")) || me.getString("uid").equals(m.getString("uid"))) {
                    if (accept) {
                        m.put("memberStatus", 2);
                        m.put("uid", me.getString("uid"));
                    } else {
                        cloud().removeMember(m.getLongValue("memberId"));
                    }
                    return;
                }
            }
            throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no invitation to home " + homeId);
        }, callback);
    }

    /** The devices a member may use (or, for a home id, all of the home's), listed by room name: {devId, name} each. */
    public void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback) {
        Calls.answer(() -> {
            long homeId = cloud().findHome(memberId) != null ? memberId : homeOf(memberId);
            JSONArray rooms = homeId == memberId ? null : cloud().findMember(memberId).getJSONArray("authRooms");
            Map<String, Object> out = new LinkedHashMap<>();
            for (JSONObject r : cloud().getRooms(homeId)) {
                if (rooms != null && !rooms.contains(r.getLong("roomId"))) continue;
                JSONArray devs = new JSONArray();
                for (JSONObject d : cloud().getDevices(homeId)) {
                    if (r.getLongValue("roomId") != d.getLongValue("roomId")) continue;
                    JSONObject dev = new JSONObject();
                    dev.put("devId", d.getString("devId"));
                    dev.put("name", d.getString("name"));
                    devs.add(dev);
                }
                out.put(r.getString("name"), devs);
            }
            return out;
        }, callback::onSuccess, callback::onError);
    }

    private static long homeOf(long memberId) {
        JSONObject m = cloud().findMember(memberId);
        if (m.containsKey("homeId")) return m.getLongValue("homeId");
        for (JSONObject h : cloud().getHomes()) {
            for (JSONObject x : cloud().getMembers(h.getLongValue("homeId"))) if (x == m) return h.getLongValue("homeId");
        }
        return 0;
    }

    public void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback) {
        Calls.answer(() -> {
            JSONArray auth = cloud().findMember(memberId).getJSONArray("authRooms");
            List<RoomAuthBean> out = new ArrayList<>();
            for (JSONObject r : cloud().getRooms(homeId)) {
                RoomAuthBean b = new RoomAuthBean();
                b.setRoomId(r.getLongValue("roomId"));
                b.setName(r.getString("name"));
                b.setAuth(auth == null || auth.contains(r.getLong("roomId")));
                out.add(b);
            }
            return out;
        }, callback::onSuccess, callback::onError);
    }

    public void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback) {
        Calls.run(() -> cloud().findMember(memberId).put("authRooms", new JSONArray(new ArrayList<>(roomIds))), callback);
    }

    public void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> callback) {
        Calls.answer(() -> {
            JSONArray auth = cloud().findMember(memberId).getJSONArray("authScenes");
            List<SceneAuthBean> out = new ArrayList<>();
            for (JSONObject s : cloud().getScenes(homeId)) {
                SceneAuthBean b = new SceneAuthBean();
                b.setSceneId(s.getString("id"));
                b.setName(s.getString("name"));
                b.setAuth(auth == null || auth.contains(s.getString("id")));
                out.add(b);
            }
            return out;
        }, callback::onSuccess, callback::onError);
    }

    public void saveAuthSceneList(long homeId, long memberId, List<String> sceneIds, IResultCallback callback) {
        Calls.run(() -> cloud().findMember(memberId).put("authScenes", new JSONArray(new ArrayList<>(sceneIds))), callback);
    }
}

// Stand-in for the vendor's home SDK: device sharing behind TuyaHomeSdk.getDeviceShareInstance(); each share is a "device.share" record of the in-memory cloud.
package com.tuya.sdk.personal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.bean.DeviceShareBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A share record: id (the relation id the app calls memberId), homeId, fromUid, fromName, toAccount,
 * devIds, remarkName (what the sharer calls the receiver) and receivedRemarkName (the other way).
 */
public class TuyaDeviceShare {
    private static List<JSONObject> shares() {
        return TuyaCloud.get().getRecords("device.share");
    }

    private static JSONObject me() {
        TuyaCloud.get().requireLogin();
        return TuyaCloud.get().getCurrentUser();
    }

    private static JSONObject share(long id) {
        for (JSONObject s : shares()) if (s.getLongValue("id") == id) return s;
        throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no share " + id);
    }

    private static boolean sentByMe(JSONObject s) {
        return me().getString("uid").equals(s.getString("fromUid"));
    }

    private static boolean receivedByMe(JSONObject s) {
        return me().getString("username").equals(s.getString("toAccount"));
    }

    private static SharedUserInfoBean user(JSONObject s, boolean sent) {
        SharedUserInfoBean b = new SharedUserInfoBean();
        b.setMemeberId(s.getLongValue("id"));
        b.setHomeId(s.getLongValue("homeId"));
        b.setUserName(sent ? s.getString("toAccount") : s.getString("fromName"));
        b.setRemarkName(sent ? s.getString("remarkName") : s.getString("receivedRemarkName"));
        return b;
    }

    private static List<DeviceShareBean> devices(JSONObject s) {
        List<DeviceShareBean> out = new ArrayList<>();
        JSONArray ids = s.getJSONArray("devIds");
        if (ids == null) return out;
        for (Object id : ids) {
            JSONObject d = TuyaCloud.get().findDevice((String) id);
            if (d == null) continue;
            DeviceShareBean b = new DeviceShareBean();
            b.setDevId(d.getString("devId"));
            b.setDeviceName(d.getString("name"));
            b.setIconUrl(d.getString("iconUrl"));
            b.setShare(true);
            JSONObject h = TuyaCloud.get().findHome(d.getLongValue("homeId"));
            if (h != null) b.setHomeName(h.getString("name"));
            if (d.containsKey("roomId")) b.setRoom(TuyaCloud.get().getRoom(d.getLongValue("roomId")).getString("name"));
            out.add(b);
        }
        return out;
    }

    private static SharedUserInfoBean newShare(long homeId, String account, List<String> devIds) {
        if (account == null || account.isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "no account to share with");
        if (account.equals(me().getString("username"))) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "cannot share with yourself");
        for (String id : devIds) TuyaCloud.get().getDevice(id);
        for (JSONObject s : shares()) {
            if (sentByMe(s) && account.equals(s.getString("toAccount"))) {
                JSONArray ids = s.getJSONArray("devIds");
                for (String id : devIds) if (!ids.contains(id)) ids.add(id);
                return user(s, true);
            }
        }
        JSONObject s = new JSONObject();
        s.put("id", TuyaCloud.get().newId());
        s.put("homeId", homeId);
        s.put("fromUid", me().getString("uid"));
        s.put("fromName", me().getString("nickName"));
        s.put("toAccount", account);
        s.put("devIds", new JSONArray(new ArrayList<>(devIds)));
        shares().add(s);
        return user(s, true);
    }

    /**
     * countryCode and autoSharing are ignored in this stub, while the real SDK passes them to the
     * cloud with the share request.
     */
    public void addShare(long homeId, String countryCode, String account, ShareIdBean ids, boolean autoSharing, ITuyaResultCallback<SharedUserInfoBean> callback) {
        Calls.data(() -> newShare(homeId, account, ids.getDevIds() == null ? new ArrayList<>() : ids.getDevIds()), callback);
    }

    /**
     * countryCode is ignored here as well; the real SDK sends it with the request.
     */
    public void addShareWithHomeId(long homeId, String countryCode, String account, List<String> devIds, ITuyaResultCallback<SharedUserInfoBean> callback) {
        Calls.data(() -> newShare(homeId, account, devIds), callback);
    }

    public void addShareWithMemberId(long memberId, List<String> devIds, IResultCallback callback) {
        Calls.run(() -> {
            JSONArray ids = share(memberId).getJSONArray("devIds");
            for (String id : devIds) {
                TuyaCloud.get().getDevice(id);
                if (!ids.contains(id)) ids.add(id);
            }
        }, callback);
    }

    public void queryUserShareList(long homeId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        Calls.data(() -> {
            List<SharedUserInfoBean> out = new ArrayList<>();
            for (JSONObject s : shares()) if (sentByMe(s) && s.getLongValue("homeId") == homeId) out.add(user(s, true));
            return out;
        }, callback);
    }

    public void queryShareReceivedUserList(ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        Calls.data(() -> {
            List<SharedUserInfoBean> out = new ArrayList<>();
            for (JSONObject s : shares()) if (receivedByMe(s)) out.add(user(s, false));
            return out;
        }, callback);
    }

    /** The users one device is shared with. */
    public void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        Calls.data(() -> {
            List<SharedUserInfoBean> out = new ArrayList<>();
            for (JSONObject s : shares()) if (s.getJSONArray("devIds") != null && s.getJSONArray("devIds").contains(devId)) out.add(user(s, true));
            return out;
        }, callback);
    }

    public void getUserShareInfo(long memberId, ITuyaResultCallback<ShareSentUserDetailBean> callback) {
        Calls.data(() -> {
            JSONObject s = share(memberId);
            ShareSentUserDetailBean b = new ShareSentUserDetailBean();
            b.setDevices(devices(s));
            b.setRemarkName(s.getString("remarkName"));
            b.setNameWithoutRemark(s.getString("toAccount"));
            return b;
        }, callback);
    }

    public void getReceivedShareInfo(long memberId, ITuyaResultCallback<ShareReceivedUserDetailBean> callback) {
        Calls.data(() -> {
            JSONObject s = share(memberId);
            ShareReceivedUserDetailBean b = new ShareReceivedUserDetailBean();
            b.setDevices(devices(s));
            b.setRemarkName(s.getString("receivedRemarkName"));
            b.setNameWithoutRemark(s.getString("fromName"));
            return b;
        }, callback);
    }

    public void removeUserShare(long memberId, IResultCallback callback) {
        Calls.run(() -> shares().remove(share(memberId)), callback);
    }

    public void removeReceivedUserShare(long memberId, IResultCallback callback) {
        Calls.run(() -> shares().remove(share(memberId)), callback);
    }

    /** Stops sharing one device with one user; the share goes when it holds no device. */
    public void disableDevShare(String devId, long memberId, IResultCallback callback) {
        Calls.run(() -> {
            JSONObject s = share(memberId);
            s.getJSONArray("devIds").remove(devId);
            if (s.getJSONArray("devIds").isEmpty()) shares().remove(s);
        }, callback);
    }

    /** Gives back one device shared with me. */
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        Calls.run(() -> {
            boolean found = false;
            for (JSONObject s : new ArrayList<>(shares())) {
                if (receivedByMe(s) && s.getJSONArray("devIds").remove(devId)) {
                    found = true;
                    if (s.getJSONArray("devIds").isEmpty()) shares().remove(s);
                }
            }
            if (!found) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "device " + devId + " is not shared with you");
        }, callback);
    }

    public void renameShareNickname(long memberId, String name, IResultCallback callback) {
        Calls.run(() -> share(memberId).put("remarkName", name), callback);
    }

    public void renameReceivedShareNickname(long memberId, String name, IResultCallback callback) {
        Calls.run(() -> share(memberId).put("receivedRemarkName", name), callback);
    }
}

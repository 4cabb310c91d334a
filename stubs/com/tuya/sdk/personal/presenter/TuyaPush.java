// Stand-in for the vendor's SDK: com.tuya.sdk.personal.presenter.TuyaPush (push registration and switches behind TuyaHomeSdk.getPushInstance()), over the in-memory cloud.
package com.tuya.sdk.personal.presenter;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaPush {
    private static final TuyaPush INSTANCE = new TuyaPush();
    private final List<ITuyaGetBeanCallback<PushAlarmBean>> alarmListeners = new CopyOnWriteArrayList<>();
    private final JSONObject statusCache = new JSONObject();

    public static TuyaPush getInstance() {
        return INSTANCE;
    }

    /** The user's push switches, one record per user in "push.status" (field per PushType, plus "all"). */
    private static JSONObject status() {
        TuyaCloud cloud = TuyaCloud.get();
        cloud.requireLogin();
        String uid = cloud.getCurrentUser().getString("uid");
        for (JSONObject r : cloud.getRecords("push.status")) if (uid.equals(r.getString("uid"))) return r;
        JSONObject r = new JSONObject();
        r.put("uid", uid);
        r.put("all", true);
        for (PushType t : PushType.values()) r.put(t.getType(), true);
        cloud.getRecords("push.status").add(r);
        return r;
    }

    /** Registers this phone's push token with the cloud (kept in "push.device" records). */
    public void registerDevice(String token, String pushProvider, IResultCallback callback) {
        // The token is only kept in an in-memory record here; the real SDK registers it with the
        // vendor's cloud, which then delivers pushes to the phone through it.
        Calls.run(() -> {
            if (token == null || token.isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "no push token");
            JSONObject r = new JSONObject();
            r.put("uid", TuyaCloud.get().getCurrentUser() == null ? null : TuyaCloud.get().getCurrentUser().getString("uid"));
            r.put("token", token);
            r.put("provider", pushProvider);
            List<JSONObject> list = TuyaCloud.get().getRecords("push.device");
            list.removeIf(o -> pushProvider.equals(o.getString("provider")));
            list.add(r);
        }, callback);
    }

    public void getPushStatus(ITuyaResultCallback<PushStatusBean> callback) {
        Calls.data(() -> {
            PushStatusBean b = new PushStatusBean();
            b.setIsPushEnable(status().getBooleanValue("all") ? "1" : "0");
            return b;
        }, callback);
    }

    public void setPushStatus(boolean open, ITuyaDataCallback<Boolean> callback) {
        Calls.answer(() -> {
            status().put("all", open);
            return Boolean.TRUE;
        }, callback == null ? null : callback::onSuccess, callback == null ? null : callback::onError);
    }

    public void getPushStatusByType(PushType type, ITuyaDataCallback<Boolean> callback) {
        Calls.answer(() -> {
            boolean on = status().getBooleanValue(type.getType());
            synchronized (statusCache) {
                statusCache.put(type.getType(), on);
            }
            return on;
        }, callback::onSuccess, callback::onError);
    }

    public void setPushStatusByType(PushType type, boolean open, ITuyaDataCallback<Boolean> callback) {
        Calls.answer(() -> {
            status().put(type.getType(), open);
            synchronized (statusCache) {
                statusCache.put(type.getType(), open);
            }
            return Boolean.TRUE;
        }, callback::onSuccess, callback::onError);
    }

    /** The marketing switch as last read or set, false before that. */
    public boolean getMarketingStatusFromCache() {
        synchronized (statusCache) {
            return statusCache.getBooleanValue(PushType.PUSH_MARKETING.getType());
        }
    }

    public void registerPushAlarmListener(ITuyaGetBeanCallback<PushAlarmBean> listener) {
        if (!alarmListeners.contains(listener)) alarmListeners.add(listener);
    }

    public void unRegisterPushAlarmListener(ITuyaGetBeanCallback<PushAlarmBean> listener) {
        alarmListeners.remove(listener);
    }

    /** An alarm push arriving from the cloud, handed to every registered listener on the main looper. */
    public void onAlarmPush(PushAlarmBean bean) {
        for (ITuyaGetBeanCallback<PushAlarmBean> l : alarmListeners) TuyaCloud.get().post(() -> l.onResult(bean));
    }

    public void onDestroy() {
    }
}

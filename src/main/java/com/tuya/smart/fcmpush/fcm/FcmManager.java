/*
 * Receives FCM payloads and manages this device's FCM token for the push backend. onReceive
 * converts the message data map into JSON, parses its "link" value into a PushBean, hands that to
 * the push center service on the "fcm" channel and reports a statistics event. getFCMToken and
 * removeFCMToken register the token with the home SDK or delete the Firebase instance ID; FcmApp's
 * route calls them. One lazily created instance is shared.
 */
package com.tuya.smart.fcmpush.fcm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.fcmpush.utils.GoogleServiceUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.pushcenter.utils.PushUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.statapi.StatService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmManager {
    protected String senderId;
    public static final String TAG = "FcmManager";
    public static final long PUSH_INTERVAL = 60000;

    private static FcmManager instance;

    private FcmManager() {
    }

    /**
     * Because the method is synchronized, concurrent first calls still create only one instance.
     */
    public static synchronized FcmManager getInstance() {
        if (instance == null) {
            instance = new FcmManager();
        }
        return instance;
    }

    public void init(Context context, String senderId) {
        this.senderId = senderId;
    }

    public void onReceive(PushModel pushModel) {
        L.d(TAG, "push data--->" + pushModel.getData());
        JSONObject jsonObject = getJsonObject(pushModel.getData());
        L.d(TAG, "push jsonObject--->" + jsonObject);
        try {
            // A data map without "link" makes getString throw JSONException, which is caught and
            // logged below, so the message is dropped. If parseMessage returns null, nothing is
            // posted.
            PushBean pushBean = PushUtil.parseMessage(jsonObject.getString("link"));
            // In debug builds the ct value gets an "fcm " prefix, so "abc" becomes "fcm abc",
            // marking the delivery channel.
            if (SmartInitializer.isDebug && pushBean != null) {
                pushBean.setCt("fcm " + pushBean.getCt());
            }
            if (pushBean != null) {
                PushCenterService pushCenterService = (PushCenterService) MicroServiceManager.getInstance().findServiceByInterface(PushCenterService.class.getName());
                pushCenterService.onPostData(pushBean, "fcm");
                // The event carries the message id, the bean's timestamp as rts, the current
                // TimeStampManager time as ts, and the channel. It is skipped when no statistics
                // service is registered.
                StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                if (statService != null) {
                    Map<String, String> param = new HashMap<>();
                    param.put("msgid", pushBean.getMsgId());
                    param.put("rts", pushBean.getTs());
                    param.put("ts", String.valueOf(TimeStampManager.instance().getCurrentTimeStamp()));
                    param.put("channel", "fcm");
                    statService.event("3d373a2d9fe7aeca7334c07fbccd17a3", param);
                }
            }
        } catch (JSONException e) {
            L.e(TAG, e.toString());
        }
    }

    /**
     * Returns early when CheckPackageExistUtils reports an empty sender id. An exception from
     * getToken is logged and leaves the token empty. An empty or null token skips registration,
     * and the registration result is only logged.
     */
    public void getFCMToken() {
        if (CheckPackageExistUtils.senderIdEmpty()) {
            return;
        }

        String token = "";
        try {
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
        L.d(TAG, "FCMManager token=" + token);
        if (!TextUtils.isEmpty(token)) {
            TuyaHomeSdk.getPushInstance().registerDevice(token, "fcm", new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.d(TAG, "register device failed" + errorCode);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "register device success");
                }
            });
        }
    }

    public void removeFCMToken() {
        // Deletion is skipped when Play services are unavailable. An IOException from
        // deleteInstanceId is printed and swallowed.
        if (!GoogleServiceUtils.checkPlayServices(MicroContext.getApplication())) {
            return;
        }
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each bundle key into a JSONObject. A value that put rejects, such as a non-finite
     * double, is skipped and the remaining keys are still copied.
     */
    public static JSONObject getJsonObject(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                jsonObject.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Works like the Bundle version. The raw map is read as having String keys, so a non-String
     * key fails with ClassCastException in the loop.
     */
    public static JSONObject getJsonObject(Map data) {
        JSONObject jsonObject = new JSONObject();
        Set<String> keySet = data.keySet();
        for (String key : keySet) {
            try {
                jsonObject.put(key, data.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}

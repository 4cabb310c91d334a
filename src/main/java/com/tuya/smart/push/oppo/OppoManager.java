/*
 * Registers the app with the OPPO push client and, once a register id comes back, binds that id to
 * the signed-in account through the home SDK's push instance under the type "oppo". When that
 * succeeds, it creates two high-importance notification channels. If the push registration or the
 * device binding fails, it falls back to the umeng and/or xg channels, each only when its package
 * and key are present. One lazily created instance owns a single callback object that receives
 * every asynchronous result from the push client. Call checkOppoChannelIsOk to start the flow and
 * unRegister to release the push client registration.
 */
package com.tuya.smart.push.oppo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.coloros.mcssdk.callback.PushCallback;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Arrays;
import java.util.List;

import com.tuya.smart.R;
import unnamed.PushMediaType;
import unnamed.OppoPushClient;
import unnamed.OppoPushCallbackAdapter;
import unnamed.PushSubscribeItem;

/**
 * Description: OPPO push SDK management
 **/
public class OppoManager {

    /**
     * Holds the object returned by getInstance, which is synchronized so that concurrent first
     * calls still build only one instance.
     */
    private static OppoManager instance;
    private final String TAG = "Push  OppoManager";

    public static synchronized OppoManager getInstance() {
        if (instance == null) {
            instance = new OppoManager();
        }
        return instance;
    }

    /**
     * Handed to the push client by checkOppoChannelIsOk, and each handler treats code 0 as
     * success. Only onRegister leads to further work, either binding the id or falling back; the
     * other handlers just log.
     */
    private PushCallback pushCallback = new OppoPushCallbackAdapter() {
        @Override
        public void onRegister(int code, String registerId) {
            // On success the second argument is the register id to bind; on failure the same
            // argument is logged as the message text.
            if (code == 0) {
                L.d(TAG, "register success : registerId:" + registerId);
                registerTuyaDevice(registerId);
            } else {
                L.d(TAG, "register fail : code= " + code + ",  msg= " + registerId);
                // A failed OPPO registration is not retried here and goes straight to the fallback
                // channels.
                fallbackToOtherChannel();
            }
        }

        @Override
        public void onUnRegister(int code) {
            if (code == 0) {
                L.d(TAG, "onUnRegister success, ucode=" + code);
            } else {
                L.d(TAG, "onUnRegister fail : code= " + code);
            }
        }

        @Override
        public void onGetTags(int code, List<PushSubscribeItem> list) {
            if (code == 0) {
                // The success branch calls list.toArray, so it relies on the client passing a
                // non-null list whenever code is 0; the same holds for the other tag and alias
                // handlers.
                L.d(TAG, "onGetTags success code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                L.e(TAG, "onGetTags fail code=" + code);
            }
        }

        @Override
        public void onSetTags(int code, List<PushSubscribeItem> list) {
            if (code == 0) {
                L.d(TAG, "onSetTags success code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                L.e(TAG, "onSetTags fail code=" + code);
            }
        }

        @Override
        public void onUnsetTags(int code, List<PushSubscribeItem> list) {
            if (code == 0) {
                L.d(TAG, "onUnsetTags success code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                L.e(TAG, "onUnsetTags fail code=" + code);
            }
        }

        @Override
        public void onGetAliases(int code, List<PushSubscribeItem> list) {
            if (code == 0) {
                L.d(TAG, "onGetAliases success code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                L.d(TAG, "onGetAliases fail code=" + code);
            }
        }

        @Override
        public void onSetAliases(int code, List<PushSubscribeItem> list) {
            if (code == 0) {
                L.d(TAG, "onSetAliases success code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                L.e(TAG, "onSetAliases fail code=" + code);
            }
        }

        @Override
        public void onUnsetAliases(int code, List<PushSubscribeItem> list) {
            if (code == 0) {
                L.d(TAG, "onUnsetAliases success code=" + code + ",msg=" + Arrays.toString(list.toArray()));
            } else {
                L.e(TAG, "onUnsetAliases fail code=" + code);
            }
        }

        @Override
        public void onGetPushStatus(int code, int status) {
            // Status counts as healthy only when both the call code and the reported status are 0,
            // for example code 0 with status 1 is logged as an error.
            if (code == 0 && status == 0) {
                L.d(TAG, "Push status ok! code=" + code + ",status=" + status);
            } else {
                L.e(TAG, "Push status error! code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            if (code == 0 && status == 0) {
                L.d(TAG, "onGetNotificationStatus success code=" + code + ",status=" + status);
            } else {
                L.e(TAG, "onGetNotificationStatus fali code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onSetPushTime(int code, String result) {
            L.d(TAG, "SetPushTime code=" + code + ",result:" + result);
        }
    };

    /**
     * Reads the key and secret from string resources and starts registration. The call returns at
     * once, and the outcome arrives later in pushCallback.onRegister.
     */
    public void checkOppoChannelIsOk(Context context) {
        String oppoAppId = context.getString(R.string.oppo_app_id);
        String oppoAppkey = context.getString(R.string.oppo_app_key);
        String oppoAppSecret = context.getString(R.string.oppo_app_secret);
        OppoPushClient.getInstance().register(context, oppoAppkey, oppoAppSecret, pushCallback);
    }

    /**
     * If oppo registration fails, you need to be backwards compatible, and you need to go to other push channels if possible
     */
    private void fallbackToOtherChannel() {
        // The two checks are independent, so both umeng and xg may be registered, or neither if no
        // package and key pair is present. This method is reached both from a failed OPPO
        // registration and from a failed device binding.
        boolean isExistUmeng = CheckPackageExistUtils.umengPackageExist();
        boolean isExistXg = CheckPackageExistUtils.xgPackageExist();
        if (!CheckPackageExistUtils.umengKeyEmpty() && isExistUmeng) {
            L.i(TAG, "------------Downgrade select umeng ---------");
            RegisterChannels.registUmeng();
        }
        if (!CheckPackageExistUtils.xgKeyEmpty() && isExistXg) {
            L.i(TAG, "------------Downgrade select xg ---------");
            RegisterChannels.registXG();
        }
    }

    /**
     * Binds the OPPO register id to the account with channel type "oppo". On error it takes the
     * same fallback as a failed OPPO registration, and on success it sets up the notification
     * channels.
     */
    private void registerTuyaDevice(String registId) {
        TuyaHomeSdk.getPushInstance().registerDevice(registId, "oppo", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "register device failed" + code + "   " + error);
                L.e(TAG, "registerDevice error, use other channel");
                fallbackToOtherChannel();
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "------ register device to tuya success --");
                // Both channels below share this sound file, which is looked up from the media
                // type entry.
                String sound = PushMediaType.to(12).medialFile;

                // createNotificationChannel checks for API 26 itself, so on API 24 and 25 this
                // block runs but creates nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {//Notification bar channel settings, compatible with 8+ models
                        // The two channel ids "1" and "oppo" get identical settings. Catching
                        // Throwable keeps any channel setup failure from escaping the SDK
                        // callback.
                        createNotificationChannel("1", "OPPO1",
                                NotificationManager.IMPORTANCE_HIGH, sound);
                        createNotificationChannel("oppo", "OPPO",
                                NotificationManager.IMPORTANCE_HIGH, sound);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Only releases the push client registration; the result comes back to onUnRegister, which
     * only logs it.
     */
    public void unRegister(Context context) {
        OppoPushClient.getInstance().unRegister();
    }

    /**
     * Returns without doing anything for an empty id or below API 26. It gets the notification
     * service from the application context held by MicroContext, so callers need no Context.
     */
    private static void createNotificationChannel(String channelId, String channelName,
                                                   int importance,
                                                   String sound) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setSound(Uri.parse(sound), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // Android reads this as millisecond pairs: wait 300, vibrate 1000, wait 300, vibrate
            // 1000.
            channel.setVibrationPattern(new long[]{300, 1000, 300, 1000});
            channel.canBypassDnd();
            channel.setBypassDnd(true);
            // VISIBILITY_SECRET keeps these notifications off the lock screen entirely.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager =
                    (NotificationManager) MicroContext.getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}

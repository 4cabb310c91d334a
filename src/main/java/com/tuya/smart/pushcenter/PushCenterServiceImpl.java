/*
 * Turns a push message or a device alarm into a system notification. Both paths end in show with a
 * message id, its text and the whole PushBean as JSON. show posts on the common or alarm channel,
 * titled with the app's label. Tapping it opens SplashActivity with that JSON and the logged-in
 * user's id.
 */
package com.tuya.smart.pushcenter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.R;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.TuyaPushChnnels;
import com.tuya.smart.push.pushmanager.utils.NotificationUtils;
import com.tuya.smart.splash.SplashActivity;

/**
 * The push centre: a push message (any channel) or a device alarm shows as a notification; tapping
 * it opens the app at the splash, which follows the message's link (RouterHelper, extras "link", "uid").
 */
public class PushCenterServiceImpl extends PushCenterService {

    @Override
    public void onPostData(PushBean bean, String channel) {
        // The full message JSON, not only its link, goes into the "link" extra. Index 0 picks the
        // tuya_common channel.
        show(bean.getMsgId(), bean.getCt(), JSON.toJSONString(bean), 0);
    }

    @Override
    public void parsePushAlarmBean(PushAlarmBean bean) {
        PushBean message = new PushBean();
        // The id joins the device id and the time as strings (device "abc", time 17 give "abc17"),
        // so the same alarm from the same device and time reuses one notification.
        message.setMsgId(bean.getDevId() + bean.getTime());
        message.setCt(bean.getMsgContent());
        message.setLink("messageCenter");
        // Index 1 picks the tuya_alarm channel.
        show(message.getMsgId(), message.getCt(), JSON.toJSONString(message), 1);
    }

    private void show(String id, String text, String link, int channel) {
        Context context = MicroContext.getApplication();
        NotificationUtils.createNotificationChannels();
        Intent open = new Intent(context, SplashActivity.class).putExtra("link", link)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // uid is added only when a user is logged in. Otherwise the extra is absent.
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            open.putExtra("uid", TuyaHomeSdk.getUserInstance().getUser().getUid());
        }
        // The hash of the id is both the PendingIntent request code and the notification id. A
        // later message with the same id replaces the earlier notification, and different ids get
        // separate PendingIntents, because ones that differ only in extras would be reused. A null
        // id hashes as "null".
        int code = String.valueOf(id).hashCode();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, TuyaPushChnnels.channelIds[channel])
                .setSmallIcon(R.drawable.start_ic_notify)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, code, open, PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(code, builder.build());
    }
}

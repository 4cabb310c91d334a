/*
 * Registers high-importance notification channels on Android 8.0 and later, one per entry of
 * TuyaPushChnnels.channelIds. createNotificationChannels walks the id, name and medialFileTypes
 * arrays by one shared index, turns each media type into a sound string through PushMediaType, and
 * passes it to createChannel, which builds and registers the channel.
 */
package com.tuya.smart.push.pushmanager.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.api.TuyaPushChnnels;

import unnamed.PushMediaType;

public class NotificationUtils {

    // Media type per channel, in the order of TuyaPushChnnels.channelIds
    public static final int[] medialFileTypes = new int[]{
            100,
            12,
            13,
            15};


    /**
     * Creates one notification channel per channel id (Android 8.0 and above)
     */
    public static void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            L.i("NotificationUtils", "create notification");
            String mediaFile;
            for (int i = 0; i < TuyaPushChnnels.channelIds.length; i++) {
                mediaFile = PushMediaType.to(medialFileTypes[i]).medialFile;
                createChannel(TuyaPushChnnels.channelIds[i],
                        TuyaPushChnnels.channelNames[i],
                        NotificationManager.IMPORTANCE_HIGH, mediaFile);
            }
        }
    }

    @TargetApi(26)
    private static void createChannel(String channelId, String channelName, int importance, String mediaFile) {
        // A null or empty id skips just this channel while the loop goes on with the rest.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        Uri sound = Uri.parse(mediaFile);
        notificationChannel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        // Milliseconds alternating off and on: wait 300, vibrate 1000, and the same again.
        notificationChannel.setVibrationPattern(new long[]{300, 1000, 300, 1000});
        notificationChannel.canBypassDnd();
        notificationChannel.setBypassDnd(true);
        // Lock screen presentation permission
        notificationChannel.setLockscreenVisibility(-1);

        NotificationManager notificationManager =  (NotificationManager) MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Android keeps the sound and vibration of an existing channel with this id, so changes
        // here reach only new ids or fresh installs.
        notificationManager.createNotificationChannel(notificationChannel);
    }
}

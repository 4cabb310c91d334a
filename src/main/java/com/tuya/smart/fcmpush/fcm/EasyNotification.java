/*
 * Builds and posts system notifications through static state. init, usually reached through
 * Builder.build, stores a context and the NotificationManager; generate and show both read that
 * state, so init must run first. generate assembles a big-text notification from a title, content
 * and icon, and show posts it under an id.
 */
package com.tuya.smart.fcmpush.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

public class EasyNotification {

    protected static Context context;
    protected static NotificationManager mNotificationManager;

    public static void init(Context context) {
        EasyNotification.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The icon resource id is used as the small icon and, decoded to a bitmap, as the large icon.
     * A null content leaves the big text unset, and a null contentTitle leaves out the summary
     * line.
     */
    public static Notification generate(PendingIntent intent, String title, int icon,
                                        String content, String contentTitle, boolean colorFul) {
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        if (content != null)
            bigStyle.bigText(content);
        bigStyle.setBigContentTitle(title);
        if (contentTitle != null)
            bigStyle.setSummaryText(contentTitle);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), icon);

        // DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setLargeIcon(largeIcon)
                .setContentTitle((CharSequence) title)
                .setContentText((CharSequence) content)
                .setTicker(title)
                .setStyle(bigStyle)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColorized(colorFul);

        if (intent != null) {
            notifyBuilder.setContentIntent(intent);
        }
        if (content != null) {
            notifyBuilder.setContentText((CharSequence) content);
        }

        return notifyBuilder.build();
    }

    /**
     * Posting again with the same notificationId replaces the earlier notification instead of
     * adding another one.
     */
    public static void show(int notificationId, Notification notification) {
        mNotificationManager.notify(notificationId, notification);
    }

    public static class Builder {

        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * A missing context fails here, before any static state is touched.
         */
        public void build() {
            if (context == null) {
                throw new RuntimeException("Context not set, please set context");
            }
            EasyNotification.init(context);
        }
    }
}

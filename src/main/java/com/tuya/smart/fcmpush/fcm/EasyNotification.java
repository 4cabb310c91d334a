package com.tuya.smart.fcmpush.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

public class EasyNotification {

    /**
     * Both fields stay null until init runs, so generate and show must only be called after init.
     */
    protected static Context context;
    protected static NotificationManager mNotificationManager;

    public static void init(Context context) {
        EasyNotification.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Notification generate(PendingIntent intent, String title, int icon,
                                        String content, String contentTitle, boolean colorFul) {
        NotificationCompat.a bigStyle = new NotificationCompat.a();
        if (content != null)
            bigStyle.c(content);
        bigStyle.a(title);
        if (contentTitle != null)
            bigStyle.b(contentTitle);

        // BitmapFactory returns null when the resource cannot be decoded as a bitmap, and the
        // builder then gets a null large icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), icon);

        NotificationCompat.c notifyBuilder = new NotificationCompat.c(context)
                .a(icon)
                .a(largeIcon)
                .a((CharSequence) title)
                .b((CharSequence) content)
                .c(title)
                .a(bigStyle)
                .b(Notification.DEFAULT_ALL)
                .b(colorFul);

        // The tap intent is optional; without it the notification has no click action.
        if (intent != null) {
            notifyBuilder.a(intent);
        }
        if (content != null) {
            notifyBuilder.b((CharSequence) content);
        }

        return notifyBuilder.b();
    }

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
         * Throws when no context was set, so init never runs with a null context.
         */
        public void build() {
            if (context == null) {
                throw new RuntimeException("Context not set, please set context");
            }
            EasyNotification.init(context);
        }
    }
}

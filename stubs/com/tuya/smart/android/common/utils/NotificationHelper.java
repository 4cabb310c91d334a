// Stand-in for the vendor's SDK: com.tuya.smart.android.common.utils.NotificationHelper (builds a notification on a channel).
package com.tuya.smart.android.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

public class NotificationHelper {
    public static class Builder {
        private final Context context;
        private String channelId = "default";
        private int smallIcon;
        private int largeIcon;
        private boolean autoCancel = true;
        private CharSequence title;
        private CharSequence text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setSmallIconRes(int res) {
            this.smallIcon = res;
            return this;
        }

        public Builder setLargeIconRes(int res) {
            this.largeIcon = res;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Notification build() {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26 && nm != null && nm.getNotificationChannel(channelId) == null) {
                nm.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
            }
            Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
            b.setSmallIcon(smallIcon).setAutoCancel(autoCancel).setContentTitle(title).setContentText(text);
            if (largeIcon != 0) b.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
            return b.build();
        }
    }
}

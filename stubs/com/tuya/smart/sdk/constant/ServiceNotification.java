// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.constant.ServiceNotification (the notification the SDK's foreground service shows).
package com.tuya.smart.sdk.constant;

import android.app.Notification;

public class ServiceNotification {
    private static final ServiceNotification INSTANCE = new ServiceNotification();
    private Notification notification;

    public static ServiceNotification getInstance() {
        return INSTANCE;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}

package com.tuya.smart.push.api;

/** The app's notification channels, in the order of NotificationUtils.medialFileTypes. */
public class TuyaPushChnnels {
    public static final String[] channelIds = {"tuya_common", "tuya_alarm", "tuya_doorbell", "tuya_long_bell"};
    public static final String[] channelNames = {"Messages", "Alarms", "Doorbell", "Doorbell (long ring)"};
}

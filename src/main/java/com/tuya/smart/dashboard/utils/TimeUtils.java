/*
 * Reports whether the current local time counts as daytime. It reads the hour from a Calendar in
 * 24-hour or 12-hour form, depending on GreetingUtils.
 */
package com.tuya.smart.dashboard.utils;

import android.content.Context;

import java.util.Calendar;

import unnamed.GreetingUtils;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static boolean isDaytime(Context context) {
        Calendar calendar = Calendar.getInstance();
        if (GreetingUtils.is24HourFormat(context)) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            return hour >= 8 && hour < 20;
        } else {
            int amPm = calendar.get(Calendar.AM_PM);
            int hour = calendar.get(Calendar.HOUR);
            // Calendar.HOUR runs 0–11 with noon as 0, so AM 8–11 plus PM 0–7 gives the same
            // 08:00–19:59 window as the 24-hour branch.
            return amPm == Calendar.AM ? (hour >= 8 && hour < 12) : (hour >= 0 && hour < 8);
        }
    }

}

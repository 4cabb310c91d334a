/*
 * Formats a time zone's present offset from GMT, daylight saving included, as signed hours and
 * minutes.
 */
package com.tuya.smart.utils;

import java.util.TimeZone;

public class TimeZoneUtils {
    /** The zone's present offset from GMT as "+08:00" / "-05:30". */
    public static String getTimezoneGCMById(String id) {
        int offset = TimeZone.getTimeZone(id).getOffset(System.currentTimeMillis());
        char sign = offset < 0 ? '-' : '+';
        // For an offset of -19800000 ms, minutes is 330, so the result is "-05:30".
        int minutes = Math.abs(offset) / 60000;
        return String.format("%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}

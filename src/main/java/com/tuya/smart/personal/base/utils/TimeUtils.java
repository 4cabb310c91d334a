/*
 * Formats timestamps as text with SimpleDateFormat in the default time zone and locale. One
 * overload takes seconds and a pattern from the caller. The other two take milliseconds and follow
 * the device's 12/24-hour setting.
 */
package com.tuya.smart.personal.base.utils;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Pattern strings meant for format(long, String).
     */
    public static final String SIMP_DD = "dd";
    public static final String SIMP_MM = "MM";

    public static final String SIMP_DAY = "HH:mm:ss";


    /**
     * 格式化时间
     *
     * @param timeStamp //秒
     */

    public static String format(long timeStamp, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // The input is in seconds and is scaled to milliseconds; 90 becomes 90000.
        timeStamp = timeStamp * 1000L;
        return simpleDateFormat.format(timeStamp);
    }

    public static String format(Context context, long timeStamp) {
        String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        SimpleDateFormat simpleDateFormat = null;
        // Only the setting value "12" selects the 12-hour clock with an AM/PM marker; any other
        // value, including null when the setting is unset, gives the 24-hour clock.
        if ("12".equals(strTimeFormat)) {
            simpleDateFormat = new SimpleDateFormat("h:mm:ss aa");
        } else {
            simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        }
        return simpleDateFormat.format(new Date(timeStamp));
    }

    public static String formatY(Context context, long timeStamp) {
        String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        SimpleDateFormat simpleDateFormat = null;
        if ("12".equals(strTimeFormat)) {
            // The same choice as format(Context, long), but with the date and without seconds.
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd h:mm aa");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return simpleDateFormat.format(new Date(timeStamp));
    }
}

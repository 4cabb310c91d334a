package com.tuya.smart.scene.base.utils;

import android.content.Context;

import com.tuya.smart.scene.R;

/**
 * Durations as the scene screens show and store them.
 */
public class TimeTransferUtils {

    /** Seconds as "1h 2min 3s" (parts that are 0 left out; 0 gives "0s"). */
    public static String secondToShowText(Context context, int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        StringBuilder out = new StringBuilder();
        if (h > 0) {
            out.append(context.getString(R.string.scene_time_hours, h));
        }
        if (m > 0) {
            out.append(out.length() > 0 ? " " : "").append(context.getString(R.string.scene_time_minutes, m));
        }
        if (s > 0 || out.length() == 0) {
            out.append(out.length() > 0 ? " " : "").append(context.getString(R.string.scene_time_seconds, s));
        }
        return out.toString();
    }

    /** Minutes (a number as text; empty counts as 0) into {hours, minutes}. */
    public static void minutesToHoursAndMinutes(String minutes, int[] result) {
        int total = minutes == null || minutes.isEmpty() ? 0 : Integer.parseInt(minutes);
        result[0] = total / 60;
        result[1] = total % 60;
    }
}

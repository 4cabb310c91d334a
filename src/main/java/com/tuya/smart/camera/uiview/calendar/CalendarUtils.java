package com.tuya.smart.camera.uiview.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Days of the camera calendars: day bounds in milliseconds, and days as "yyyyMMdd" (shown as "yyyy-MM-dd"). */
public class CalendarUtils {
    private static final String DAY = "yyyyMMdd";

    public static long getCurrentTimeMillSeconds() {
        return System.currentTimeMillis();
    }

    /** The start of the day that holds the time. */
    public static long getTodayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The start of the next day. */
    public static long getTodayEnd(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getTodayStart(millis));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    private static Calendar day(String day) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(DAY, Locale.US).parse(day));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
        return c;
    }

    /** "20260105" as "2026-01-05"; other text as it is. */
    public static String parseDay(String day) {
        Calendar c = day(day);
        return c == null ? day : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    public static String preDay(String day) {
        Calendar c = day(day);
        if (c == null) return null;
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat(DAY, Locale.US).format(c.getTime());
    }

    /** The next day, or null past today. */
    public static String nextDay(String day) {
        Calendar c = day(day);
        if (c == null) return null;
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() > System.currentTimeMillis() ? null : new SimpleDateFormat(DAY, Locale.US).format(c.getTime());
    }

    /** {year, month (1-12), day} of a "yyyyMMdd" day. */
    public static int[] getCurrentDateArray(String day) {
        Calendar c = day(day);
        if (c == null) c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }
}

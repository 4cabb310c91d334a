package com.tuya.smart.camera.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the camera screens as text. */
public class DateUtils {
    public static final String FORMAT_SHORT1 = "yyyy-MM-dd";
    public static final String FORMAT_HHMM = "HH:mm";

    /** The text read in the format, or null when it doesn't fit. */
    public static Date parse(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Whether the first does not come before the second (a missing one counts so). */
    public static boolean compareDaies(Date first, Date second) {
        return first == null || second == null || !first.before(second);
    }
    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

    public static String parseDateToString(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /** A month or day of the calendar as two digits, e.g. 3 gives "03". */
    public static String formatCalender(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}

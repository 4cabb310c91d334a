/*
 * Time helpers over the system clock and SimpleDateFormat. Each call builds its own formatter, so
 * no formatter is shared between threads.
 */
package com.tuya.smart.crashcaught.report;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Whole seconds since the epoch, truncated, so 1999 ms gives 1.
     */
    public static long getCurTimeLong() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getCurDate(String format) {
        Date curdate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(curdate);
    }

    public static String getDateToString(long time, String format) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(d);
    }


    /**
     * An unparseable string is logged, and the current time in milliseconds is returned instead,
     * because date starts as now.
     */
    public static long getStringToDate(String dateString, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
}

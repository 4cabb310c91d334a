/*
 * Static date helpers for the schedule screens. They compute days in a month, return today as
 * numbers or as a yyyyMMdd string, compare a month and day against today, zero-pad numbers to two
 * digits, and produce localized month names from string resources indexed by the month.
 */
package com.tuya.smart.scene.schedule.util;

import android.content.Context;

import com.tuya.smart.scene.schedule.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * @Description 时间帮助类
 */
public class DateUtil {

    /**
     * month is zero-based, as in Calendar.MONTH. After setting the 1st, rolling the date back by
     * one wraps within the same month to its last day; for example, month 1 in a leap year gives
     * 29.
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);

    }

    /**
     * Returns year, one-based month and day of month, in that order.
     */
    public static int[] getCurrentDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        return new int[]{year, month, day};
    }

    public static String getCurrentDateStr() {
        int[] dateArray = getCurrentDate();
        // For example, the 7th day of the third month gives the year followed by "0307".
        return dateArray[0] + holdTwoDigit(dateArray[1]) + holdTwoDigit(dateArray[2]);
    }

    /**
     * 检查 月份、日期是否在当前日期之前
     */
    public static boolean isBeforeCurrentDay(int month, int day) {
        Calendar c = Calendar.getInstance();
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentDay = c.get(Calendar.DATE);
        if (month < currentMonth) {
            return true;
        } else if (month == currentMonth) {
            return day < currentDay;
        } else {
            return false;
        }
    }

    /**
     * Pads to at least two digits with the default locale: 7 becomes "07", and 123 stays "123".
     */
    public static String holdTwoDigit(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }

    public static final int[] DATE_MONTH = new int[]{
            R.string.ty_schedule_date_january,
            R.string.ty_schedule_date_february,
            R.string.ty_schedule_date_march,
            R.string.ty_schedule_date_april,
            R.string.ty_schedule_date_may,
            R.string.ty_schedule_date_june,
            R.string.ty_schedule_date_july,
            R.string.ty_schedule_date_august,
            R.string.ty_schedule_date_september,
            R.string.ty_schedule_date_october,
            R.string.ty_schedule_date_november,
            R.string.ty_schedule_date_december
    };

    /**
     * month is one-based; any value outside 1–12 gives an empty string. The full name array is
     * rebuilt from resources on every call.
     */
    public static String getMonthName(Context context, int month) {
        if (month < 1 || month > 12) {
            return "";
        }
        String[] displayMonthNames = generateMonthDisplayValues(context);

        return displayMonthNames[month - 1];
    }

    public static String[] generateMonthDisplayValues(Context context) {
        String[] displayValues = new String[DATE_MONTH.length];
        for (int i = 0; i < DATE_MONTH.length; i++) {
            displayValues[i] = context.getString(DATE_MONTH[i]);
        }
        return displayValues;
    }
}

/*
 * Builds display text for schedules. getRepeatDisplay turns a RepeatExprBean into weekday names,
 * an every-day label or a formatted date, depending on its type. The followSystem overloads render
 * a time as 12-hour text with a localized AM/PM suffix or as 24-hour HH:mm, according to the
 * device's time mode.
 */
package com.tuya.smart.scene.schedule.util;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.schedule.RepeatExprBean;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.utils.CommonUtil;

import java.util.Calendar;
import java.util.List;

/**
 * @Description 场景文案显示形式类
 */

public class ScheduleDisplayUtil {
    /**
     * Type 2 is the weekly rule, and types 1 and 3 are date rules; any other type shows as an
     * empty string.
     */
    public static String getRepeatDisplay(Context context, RepeatExprBean repeatExpr, boolean isWeekDetail) {
        switch (repeatExpr.getType()) {
            case 2:
                return getWeekDisplay(context, repeatExpr, isWeekDetail);
            case 1:
            case 3:
                return getDateDisplay(context, repeatExpr);
        }

        return "";
    }

    /**
     * Expects date as exactly eight characters, yyyyMMdd, and anything else yields "". parseInt
     * drops leading zeros, so a month part "03" and day part "05" print as 3 and 5 with the
     * localized suffixes. Type 1 shows the year; type 3 omits it and appends the every-year label.
     */
    private static String getDateDisplay(Context context, RepeatExprBean repeatExpr) {
        String date = repeatExpr.getDate();
        if (TextUtils.isEmpty(date) || date.length() != 8) {
            return "";
        }

        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6));
        String suffixYear = context.getString(R.string.ty_date_year);
        String suffixMonth = context.getString(R.string.ty_date_month);
        String suffixDay = context.getString(R.string.ty_date_day);
        if (repeatExpr.getType() == 1) {
            return year + suffixYear + month + suffixMonth + day + suffixDay;
        } else {
            return month + suffixMonth + day + suffixDay + " " + context.getString(R.string.ty_repeat_every_year);
        }
    }

    /**
     * Without detail, a generic weekly label is returned. With detail, seven set days give the
     * every-day label; otherwise the names are joined by single spaces, and no set days give "".
     */
    private static String getWeekDisplay(Context context, RepeatExprBean repeatExpr, boolean detail) {

        if (!detail) {
            return context.getString(R.string.ty_schedule_repeat_week);
        }
        List<String> weekNames = WeekUtil.getWeekNamesByLoops(context, repeatExpr.getLoops());
        if (weekNames.size() == 7) {
            return context.getString(R.string.ty_schedule_every_day);
        }

        //精简一周的文案每天中间加个空格
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < weekNames.size(); i++) {
            builder.append(weekNames.get(i));
            if (i != weekNames.size() - 1) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    /**
     * Takes an exact five-character "HH:mm" time and converts it to a 12-hour hour plus an AM flag
     * before formatting. For example, "13:05" becomes hour 1 with AM false, and "00:30" becomes
     * hour 0 with AM true.
     */
    public static String followSystem(Context context, String time) {
        if (TextUtils.isEmpty(time) || time.length() != 5) {
            return "";
        }

        String[] arr = time.split(":");
        int hour = Integer.parseInt(arr[0]);
        int minute = Integer.parseInt(arr[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return followSystem(context, calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), calendar.get(Calendar.AM_PM) == Calendar.AM);

    }

    /**
     * hour is a 12-hour-clock value (0–11), and isAMMode selects the half of the day.
     */
    public static String followSystem(Context mContext, int hour, int minute, boolean isAMMode) {
        Calendar c = Calendar.getInstance();
        if (CommonUtil.isTimeMode12Hour(mContext)) {
            String suffix = mContext.getString(isAMMode ? R.string.ty_schedule_time_mode_am : R.string.ty_schedule_time_mode_pm);
            // The hour is printed on the 12-hour clock (0 reads 12), followed by the localized
            // AM/PM suffix.
            return DateUtil.holdTwoDigit(hour == 0 ? 12 : hour) + ":" + DateUtil.holdTwoDigit(minute) + " " + suffix;
        } else {
            // In 24-hour mode the calendar recombines HOUR and AM_PM into HOUR_OF_DAY, so hour 1
            // with PM prints as "13", and hour 0 with AM prints as "00".
            c.set(Calendar.HOUR, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.AM_PM, isAMMode ? Calendar.AM : Calendar.PM);
            return DateUtil.holdTwoDigit(c.get(Calendar.HOUR_OF_DAY)) + ":" + DateUtil.holdTwoDigit(minute);
        }
    }
}

/*
 * Turns a seven-flag weekly loop string into localized weekday names in Sunday-to-Saturday order,
 * using the string resources in WEEK_DAY.
 */
package com.tuya.smart.scene.schedule.util;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.scene.schedule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 星期帮助类
 */
public class WeekUtil {

    /**
     * Resource ids ordered from Sunday to Saturday; the index in this array matches the character
     * position in a loop string.
     */
    public static final int[] WEEK_DAY = new int[]{R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday};


    /**
     * 根据循环字符串获取周文案
     */
    public static List<String> getWeekNamesByLoops(Context context, String loops) {
        //这个慎用，因为有可能为0
        int loop = !TextUtils.isEmpty(loops) ? Integer.parseInt(loops, 2) : 0;
        List<String> weekNames = new ArrayList<>();

        // loops is parsed as a binary number, so the first of seven characters is bit 0x40 and
        // maps to Sunday, and the last is 0x01 for Saturday. For example, "1000001" yields Sunday
        // and Saturday. A shorter string counts from Saturday backwards, so "11" yields Friday and
        // Saturday.
        if ((loop & 0x40) == 0x40) {
            weekNames.add(context.getString(WEEK_DAY[0]));
        }
        if ((loop & 0x20) == 0x20) {
            weekNames.add(context.getString(WEEK_DAY[1]));
        }

        if ((loop & 0x10) == 0x10) {
            weekNames.add(context.getString(WEEK_DAY[2]));
        }

        if ((loop & 0x08) == 0x08) {
            weekNames.add(context.getString(WEEK_DAY[3]));
        }

        if ((loop & 0x04) == 0x04) {
            weekNames.add(context.getString(WEEK_DAY[4]));
        }

        if ((loop & 0x02) == 0x02) {
            weekNames.add(context.getString(WEEK_DAY[5]));
        }

        if ((loop & 0x01) == 0x01) {
            weekNames.add(context.getString(WEEK_DAY[6]));
        }

        return weekNames;
    }
}

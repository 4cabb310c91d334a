/*
 * Converts raw integer values in a [min, max] range to and from fractions and percentages, both in
 * a 0–100 form and a 1–100 form. It also checks a schema map for the matching input type. Nothing
 * here checks that min < max or that the value lies inside the range.
 */
package com.tuya.smart.uispecs.component.util;

import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.Map;

public class PercentUtils {
    /**
     * 去除小数点后尾部的0
     */
    public static String subZeroAndDot(int value,int multi){
        // For value 1500 with multi 2, 1500/100.0 gives "15.0", and the regexes strip it to "15",
        // while 1250 gives "12.5" unchanged. Results of 10^7 or more print as, for example,
        // "1.0E7", which the regexes leave alone.
        String selValue =value / Math.pow(10,multi)+"";
        if(selValue.indexOf(".") > 0){
            selValue = selValue.replaceAll("0+?$", "");//去掉多余的0
            selValue = selValue.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return selValue;
    }
    public static float valueToPoint(int value, int min, int max) {
        // Float division, so max == min gives NaN or infinity rather than an exception.
        return (value - min) / Float.valueOf(max - min);
    }

    public static int valueToPercent(int value, int min, int max) {
        // Value 50 in [0, 200] gives 25.
        return Math.round((value - min) * 100.0F / Float.valueOf(max - min));
    }

    public static String getPercent(int value, int min, int max) {
        int percent = valueToPercent(value, min, max);
        return percent + "%";
    }

    public static int pointToValue(float point, int min, int max) {
        // The cast truncates toward zero, so 0.999 of [0, 10] gives 9.
        return (int) (min + (max - min) * point);
    }

    public static int percentToValue(int percent, int min, int max) {
        // Integer division drops the remainder, so 50% of [0, 255] is 12750/100 = 127. The product
        // can overflow for large ranges.
        return min + (max - min) * percent / 100;
    }

    public static boolean isPercent(Map<String, SchemaExt> map, String code) {
        // A null map, a missing code or any other input type all give false.
        if (map != null) {
            SchemaExt extMap = map.get(code);
            if (extMap != null) {
                String type = extMap.getInputType();
                return "percent".equals(type);
            }
        }
        return false;
    }
    /*从1开始的百分比函数*/
    public static final String INPUT_TYPE_PERCENT_1 = "percent1";
    /**
     * 从1转换到value
     */
    public static int percentToValueFromOne(int percent, int min, int max) {
        // Maps 1..100 onto min..max, with 1 giving min and 100 giving max. For [10, 1000], 50
        // gives 10 + 990*49/99 = 500.
        return min + (max - min) * (percent - 1) / 99;
    }
    /**
     * value 转换到从1开始
     */
    public static int valueToPercentFromOne(int value, int min, int max) {
        // Inverse of the mapping above: 500 in [10, 1000] gives 490*99/990 + 1 = 50, so this
        // example round-trips.
        return Math.round((value - min) * 99.0F / Float.valueOf(max - min) + 1.0F);
    }

    public static String getPercentFromOne(int value, int min, int max) {
        int percent = valueToPercentFromOne(value,min,max);
        return percent + "%";
    }

    public static boolean isPercent1(Map<String, SchemaExt> map, String code) {
        if (map != null) {
            SchemaExt extMap = map.get(code);
            if (extMap != null) {
                String type = extMap.getInputType();
                return INPUT_TYPE_PERCENT_1.equals(type);
            }
        }
        return false;
    }
}

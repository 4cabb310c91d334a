// Stand-in for the vendor's SDK: com.tuya.smart.android.common.utils.L (log helper over android.util.Log).
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {
    private static boolean logOn = true;

    public static void setLogSwitcher(boolean on) {
        logOn = on;
    }

    public static void d(String tag, String msg) {
        if (logOn) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (logOn) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (logOn) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (logOn) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (logOn) Log.e(tag, String.valueOf(msg), t);
    }

    public static void logInLocal(String tag, String msg) {
        d(tag, msg);
    }

    public static void logServer(String tag, String msg) {
        i(tag, msg);
    }

    /** A log record whose value is an object (its text is logged). */
    public static void logServer(String tag, Object value) {
        i(tag, String.valueOf(value));
    }
}

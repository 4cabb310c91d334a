/*
 * Gates debug logging behind a flag kept in global key storage and forwards messages to the log
 * object supplied by the analysis manager's API provider. The flag starts false. It is then loaded
 * asynchronously when the class loads, and setDebug can change it. Every logging method does
 * nothing while the flag is off or no log is available.
 */
package com.tuya.smart.statsdk.utils;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetAsyc;
import com.tuya.smart.statsdk.AnalysisManager;

public class LogUtils {

    /**
     * 是否开启调试接口
     *
     * @param isDebug set true for debug
     */
    public static void setDebug(boolean isDebug) {
        KeyAssignmentsSetAsyc.getBooleanGlobal(PreferencesUtil.STAT_ISDEBUG, isDebug, new KeyAssignmentsSetAsyc.BoolFinishListener() {
            @Override
            public void onFinish(Boolean aBoolean) {
                debugEnabled = aBoolean;
            }
        });
        // The value is applied at once; the asynchronous read started above may later replace it
        // with whatever value its listener receives.
        debugEnabled = isDebug;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    static {
        // Reads the stored flag with a default of false; until the listener runs, debugEnabled
        // keeps the field default, false.
        KeyAssignmentsSetAsyc.getBooleanGlobal(PreferencesUtil.STAT_ISDEBUG, false, new KeyAssignmentsSetAsyc.BoolFinishListener() {
            @Override
            public void onFinish(Boolean aBoolean) {
                debugEnabled = aBoolean;
            }
        });
    }

    private static boolean debugEnabled;

    private static Log getLog() {
        return AnalysisManager.getApiProvider().getLog();
    }


    /**
     * Unlike the other levels, verbose passes the tag through without the TuyaStat- prefix.
     */
    public static void v(String tag, String message) {
        if (debugEnabled) {
            Log log = LogUtils.getLog();
            if (log != null)
                log.v(tag, message);
        }
    }


    public static void i(String tag, String message) {
        if (debugEnabled) {
            Log log = LogUtils.getLog();
            if (log != null)
                log.i("TuyaStat-" + tag, message);
        }
    }


    public static void d(String tag, String message) {
        if (debugEnabled) {
            Log log = LogUtils.getLog();
            if (log != null)
                log.d("TuyaStat-" + tag, message);
        }
    }


    public static void e(String tag, String message) {
        if (debugEnabled) {
            Log log = LogUtils.getLog();
            if (log != null)
                log.e("TuyaStat-" + tag, message);
        }

    }
}

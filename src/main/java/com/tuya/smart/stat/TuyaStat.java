/*
 * Static facade that forwards every call to AnalysisManager. Both initStat and openStat hand it a
 * fresh StatApiProvider. The event methods forward only while isStatOpen() holds, and that check
 * requires the main process, so events raised in other processes are silently dropped. errorLog
 * and crashLog skip that check and always forward.
 */
package com.tuya.smart.stat;

import android.app.Application;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statsdk.AnalysisManager;

import java.util.Map;

public final class TuyaStat {



    private TuyaStat() {
    }

    /**
     * Package-private, so only code in this package can initialise statistics.
     */
    static void initStat(Application application) {
        AnalysisManager.init(application, new StatApiProvider());
    }

    /**
     * set debug mode or not
     *
     * @param debug is debug ?
     */
    public static void setDebug(boolean debug) {
        AnalysisManager.setDebug(debug);
    }

    /**
     * return is debug or not
     *
     * @return true if debug, else false
     */
    public static boolean isDebug() {
        return AnalysisManager.isDebug();
    }

    public static void flush() {
        AnalysisManager.flush();
    }

    /**
     * common event
     */
    public static void event(String eventName, Map<String, String> params) {
        if (isStatOpen()) {
            AnalysisManager.event(eventName, params);
            eventOnDebugTool(eventName, params);
        }
    }

    /**
     * Same gating as the two-argument form. The flag only decides whether the debug-tool hook also
     * runs.
     */
    public static void event(String eventName, Map<String, String> params, boolean showOnDebug) {
        if (isStatOpen()) {
            AnalysisManager.event(eventName, params);
            if (showOnDebug) eventOnDebugTool(eventName, params);
        }
    }

    public static void eventOnDebugTool(String eventName, Map<String, String> params) {
        isDebug();
    }

    public static void errorLog(String eventName, Map<String, String> params) {
        AnalysisManager.errorLog(eventName, params);
    }

    /**
     * crash event
     */
    public static void crashLog(Map<String, String> params) {
        AnalysisManager.crashLog(params);
    }

    static void openStat(Application application) {
        AnalysisManager.openStat(application, new StatApiProvider());
    }

    public static void closeStat() {
        AnalysisManager.closeStat();
    }

    /**
     * Both conditions must hold: a secondary process returns false even when AnalysisManager
     * reports stats as open.
     */
    public static boolean isStatOpen() {
        return MicroContext.getLauncherApplicationAgent().isMainProcess()
                && AnalysisManager.isStatOpen();
    }

    public static void onFragmentResume(Object fragment) {
        AnalysisManager.onFragmentResume(fragment);
    }

    public static void onFragmentPause(Object fragment) {
        AnalysisManager.onFragmentPause(fragment);
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleHint) {
        AnalysisManager.setFragmentUserVisibleHint(fragment, isVisibleHint);
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        AnalysisManager.onFragmentHiddenChanged(fragment, hidden);
    }

    public static void clearCache(){
        AnalysisManager.clearCache();
    }

}

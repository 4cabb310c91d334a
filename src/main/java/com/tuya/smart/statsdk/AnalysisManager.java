/*
 * Collects statistics records in one shared static list and sends them through the StatApiProvider
 * given to init or openStat. Records are only made while a provider is set and stats are open.
 * Each record is a JSON object with its type, event id, time, params and PhoneInfo data. flush
 * takes every pending record as one batch and uploads it on the DBExecutor thread. A refused batch
 * goes back to the front of the list. errorLog and crashLog flush straight after recording. The
 * fragment methods pass through to StatFragmentLifecycle.
 */
package com.tuya.smart.statsdk;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.encrypteddb.executor.DBExecutor;
import com.tuya.smart.stat.StatApiProvider;
import com.tuya.smart.statsdk.analysis.PhoneInfo;
import com.tuya.smart.statsdk.lifecycle.StatFragmentLifecycle;
import com.tuya.smart.statsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The statistics engine: events, error and crash logs are recorded with the phone's info
 * (PhoneInfo) and sent in one batch through the app's provider on flush; errors and crashes are
 * sent at once. Records wait in memory until they are sent.
 */
public class AnalysisManager {
    private static final String TAG = "AnalysisManager";
    /**
     * Null until init or openStat; while null, nothing is recorded or flushed.
     */
    private static StatApiProvider apiProvider;
    /**
     * Blocks only new records; flush still sends what is already pending.
     */
    private static boolean statOpen;
    private static boolean debug;
    /**
     * Every access is synchronized on the list itself, because records are added on callers'
     * threads and put back from the upload thread.
     */
    private static final List<JSONObject> pending = new ArrayList<>();

    public static void init(Application application, StatApiProvider provider) {
        openStat(application, provider);
    }

    public static void openStat(Application application, StatApiProvider provider) {
        apiProvider = provider;
        statOpen = true;
    }

    public static void closeStat() {
        statOpen = false;
    }

    public static boolean isStatOpen() {
        return statOpen;
    }

    public static StatApiProvider getApiProvider() {
        return apiProvider;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        LogUtils.setDebug(isDebug);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void event(String eventId, Map<String, String> params) {
        record("event", eventId, params, false);
    }

    public static void errorLog(String eventId, Map<String, String> params) {
        // The flush sends the whole pending list, not only this error.
        record("error", eventId, params, true);
        flush();
    }

    public static void crashLog(Map<String, String> params) {
        record("crash", "crash", params, true);
        flush();
    }

    /**
     * special is passed to PhoneInfo.getInfo and decides what phone info the record carries.
     */
    private static void record(String type, String eventId, Map<String, String> params, boolean special) {
        if (apiProvider == null || !statOpen) {
            return;
        }
        JSONObject log = new JSONObject();
        log.put("type", type);
        log.put("eventId", eventId);
        // The time comes from the provider, so it is in ms as StatApiProvider gives it.
        log.put("time", apiProvider.getCurrentTimeStamp());
        log.put("params", params);
        log.put("info", PhoneInfo.getInfo(special));
        synchronized (pending) {
            pending.add(log);
        }
        LogUtils.d(TAG, type + " " + eventId);
    }

    /** Sends what was recorded; what the cloud refuses stays for the next flush. */
    public static void flush() {
        final List<JSONObject> batch;
        synchronized (pending) {
            if (pending.isEmpty() || apiProvider == null) {
                return;
            }
            // The list is copied and cleared under the lock, so records made during the upload go
            // into a new batch.
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        // The upload runs on the DBExecutor because the provider's upload blocks its caller.
        DBExecutor.getInstance().submit(() -> {
            if (!apiProvider.upload(JSON.toJSONString(batch))) {
                synchronized (pending) {
                    // Putting the batch back at index 0 keeps the time order: if [a, b] fails
                    // while c was recorded, the list becomes [a, b, c].
                    pending.addAll(0, batch);
                }
            }
        });
    }

    /**
     * Drops unsent records; a batch already being uploaded is not affected.
     */
    public static void clearCache() {
        synchronized (pending) {
            pending.clear();
        }
    }

    public static void onFragmentResume(Object fragment) {
        StatFragmentLifecycle.onFragmentResume(fragment);
    }

    public static void onFragmentPause(Object fragment) {
        StatFragmentLifecycle.onFragmentPause(fragment);
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        StatFragmentLifecycle.setFragmentUserVisibleHint(fragment, isVisibleToUser);
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        StatFragmentLifecycle.onFragmentHiddenChanged(fragment, hidden);
    }
}

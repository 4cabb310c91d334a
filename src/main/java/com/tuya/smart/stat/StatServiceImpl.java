/*
 * Puts the app's StatService on top of TuyaStat. Plain events are sent at once, with Object values
 * first turned into strings. A timed event is only recorded when its endEvent arrives: beginEvent
 * stores its start time and id under the linkKey, and endEvent takes them out and sends one event
 * with a "duration" property. Java exceptions and crashes go to TuyaStat's error and crash logs.
 */
package com.tuya.smart.stat;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.statsdk.lifecycle.StatActivityLifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's statistics (service StatService): events go to TuyaStat; a timed event is recorded
 * when it ends, with its duration; screens are followed from the start.
 */
public class StatServiceImpl extends StatService {
    /**
     * Start time in ms per linkKey. It is filled and emptied together with begunIds, so the two
     * maps always hold the same keys.
     */
    private final Map<String, Long> begun = new HashMap<>();
    private final Map<String, String> begunIds = new HashMap<>();

    /**
     * Starts TuyaStat and registers the screen tracking when the service is built, so screens are
     * followed from then on.
     */
    public StatServiceImpl() {
        TuyaStat.initStat(MicroContext.getApplication());
        StatActivityLifecycle.register(MicroContext.getApplication());
    }

    @Override
    public void event(String eventId, Map<String, String> properties) {
        TuyaStat.event(eventId, properties);
    }

    @Override
    public void event(String eventId) {
        // Sends an empty property map in place of none.
        TuyaStat.event(eventId, new HashMap<>());
    }

    @Override
    public void eventObjectMap(String eventId, Map<String, Object> properties) {
        TuyaStat.event(eventId, strings(properties));
    }

    @Override
    public void beginEvent(String eventId, String linkKey, Map<String, String> attributes, Map<String, Object> values) {
        // A second begin with the same linkKey replaces the first one's start time and event id.
        begun.put(linkKey, System.currentTimeMillis());
        begunIds.put(linkKey, eventId);
    }

    @Override
    public void trackEvent(String linkKey, Map<String, String> attributes, Map<String, Object> values) {
    }

    @Override
    public void endEvent(String linkKey, Map<String, Object> values, Map<String, String> attributes, Map<String, Object> extra) {
        // Both entries are removed before the check, so a linkKey can be ended only once.
        Long start = begun.remove(linkKey);
        String eventId = begunIds.remove(linkKey);
        // Without a matching begin, nothing is sent.
        if (start == null) {
            return;
        }
        Map<String, String> params = strings(values);
        if (attributes != null) {
            // Attributes override values that have the same key, and the duration added after them
            // overrides both.
            params.putAll(attributes);
        }
        // For example, a begin at 10000 ms and an end at 12500 ms give "2500".
        params.put("duration", String.valueOf(System.currentTimeMillis() - start));
        TuyaStat.event(eventId, params);
    }

    @Override
    public void reportJavaException(String stackTrace, Map<String, Object> extraInfo) {
        Map<String, String> params = strings(extraInfo);
        params.put("stack", stackTrace);
        TuyaStat.errorLog("java_exception", params);
    }

    @Override
    public void crashLog(Map<String, String> logs) {
        TuyaStat.crashLog(logs);
    }

    /**
     * Returns a new mutable map; a null input gives an empty map, and a null value becomes the
     * text "null" through String.valueOf.
     */
    private static Map<String, String> strings(Map<String, Object> values) {
        Map<String, String> out = new HashMap<>();
        if (values != null) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return out;
    }
}

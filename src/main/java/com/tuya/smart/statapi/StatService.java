package com.tuya.smart.statapi;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

/**
 * The stats module: events reported by id with their properties.
 */
public abstract class StatService extends MicroService {
    public abstract void event(String eventId, Map<String, String> properties);

    public abstract void event(String eventId);

    public abstract void eventObjectMap(String eventId, Map<String, Object> properties);

    /** Starts a timed event; linkKey ties the later trackEvent/endEvent calls to it. */
    public abstract void beginEvent(String eventId, String linkKey, Map<String, String> attributes, Map<String, Object> values);

    public abstract void trackEvent(String linkKey, Map<String, String> attributes, Map<String, Object> values);

    public abstract void endEvent(String linkKey, Map<String, Object> values, Map<String, String> attributes, Map<String, Object> extra);

    /** Reports a crash (its stack trace, the app's package, version and region). */
    public abstract void crashLog(Map<String, String> logs);

    /** Reports an exception (its stack trace) with what was going on. */
    public abstract void reportJavaException(String stackTrace, Map<String, Object> extraInfo);
}

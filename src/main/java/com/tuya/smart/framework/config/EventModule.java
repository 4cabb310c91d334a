package com.tuya.smart.framework.config;

/**
 * A module that listens to an app event (an "event" line of the module config).
 */
public class EventModule {
    public final String event;
    public final String moduleClassName;

    public EventModule(String event, String moduleClassName) {
        this.event = event;
        this.moduleClassName = moduleClassName;
    }
}

package com.tuya.smart.homepage.utils;

import com.tuya.smart.api.MicroContext;

import unnamed.EventTracker;

/**
 * Records a home screen event in the app's statistics (EventTracker).
 */
public final class StatUtil {
    private StatUtil() {
    }

    public static void setStatEvent(String eventId) {
        EventTracker.trackEvent(MicroContext.getApplication(), eventId);
    }
}

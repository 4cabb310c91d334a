package com.tuya.smart.personal.utils;

import com.tuya.smart.api.MicroContext;

import unnamed.EventTracker;

/**
 * Records a personal centre event in the app's statistics (EventTracker).
 */
public final class StatUtils {
    private StatUtils() {
    }

    public static void event(String eventId) {
        EventTracker.trackEvent(MicroContext.getApplication(), eventId);
    }
}

/*
 * Times each screen from resume to pause and records the result as a page view named after the
 * activity's simple class name, with a "duration" property. It also counts started activities and
 * flushes AnalysisManager when the count falls back to zero, that is, when no screen of the app is
 * visible.
 */
package com.tuya.smart.statsdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;

import java.util.HashMap;
import java.util.Map;

/** A screen's view (how long it showed) is recorded when it pauses; the records go out when the app leaves the screen. */
public class StatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Resume time in ms, keyed by the activity's hashCode; each entry is removed on pause.
     */
    private final Map<Integer, Long> resumed = new HashMap<>();
    private int started;

    @Override
    public void onActivityResumed(Activity activity) {
        // Needs AnalysisManager to have a provider already, through init or openStat.
        resumed.put(activity.hashCode(), AnalysisManager.getApiProvider().getCurrentTimeStamp());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause with no recorded resume records nothing.
        Long start = resumed.remove(activity.hashCode());
        if (start != null) {
            Map<String, Object> props = new HashMap<>();
            // For example, a resume at 1000 ms and a pause at 3500 ms give "2500".
            props.put("duration", String.valueOf(AnalysisManager.getApiProvider().getCurrentTimeStamp() - start));
            EventAnalysisImpl.getInstance().eventPv(activity.getClass().getSimpleName(), props);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The counter goes up on each start and down on each stop, so zero means the last visible
        // activity has stopped.
        if (--started == 0) {
            AnalysisManager.flush();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

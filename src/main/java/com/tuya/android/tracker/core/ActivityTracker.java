/*
 * Keeps weak references to the most recently resumed activity and to the one resumed before it,
 * updated from lifecycle callbacks on the Application. Resuming a different activity moves the
 * current reference into the referrer slot. Destroying an activity clears whichever slot holds it.
 * The accessors and both updating callbacks synchronize on the single instance, so a reader sees
 * both slots from the same update.
 */
package com.tuya.android.tracker.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows which activity is in front (the current page) and which was in front before it (the
 * referrer).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared instance; both slots stay empty until register has run.
     */
    private static final ActivityTracker instance = new ActivityTracker();

    /**
     * Weak references keep the tracker from holding a finished activity, so get() may return null
     * at any time.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private WeakReference<Activity> referrer = new WeakReference<>(null);
    private boolean registered;

    public static ActivityTracker getInstance() {
        return instance;
    }

    /** Starts following the app's activities (once). */
    public synchronized void register(Application application) {
        if (!registered && application != null) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public synchronized Activity getCurrentPage() {
        return current.get();
    }

    public synchronized Activity getReferrerPage() {
        return referrer.get();
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Example: A resumes (current A, referrer empty); B resumes (current B, referrer A); B
        // resumes again after a pause (no change); A resumes (current A, referrer B).
        if (current.get() != activity) {
            referrer = current;
            current = new WeakReference<>(activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Each slot is checked on its own, so an activity held in both slots is cleared from both.
        if (current.get() == activity) current = new WeakReference<>(null);
        if (referrer.get() == activity) referrer = new WeakReference<>(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

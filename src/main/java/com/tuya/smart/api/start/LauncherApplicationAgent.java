/*
 * Wraps the Application to tell whether this is the main process and to turn activity start and
 * stop callbacks into app-level foreground and background events. Each call to
 * registerCrossActivityLifecycleCallback registers its own listener with its own counter, starting
 * from zero at registration.
 */
package com.tuya.smart.api.start;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.framework.util.AppUtils;

/**
 * The Application's side of the start: which process this is, and callbacks across activities
 * (the app comes to the foreground with its first started activity and goes to the background with
 * its last stopped one).
 */
public class LauncherApplicationAgent {
    private final Application application;

    public LauncherApplicationAgent(Application application) {
        this.application = application;
    }

    public boolean isMainProcess() {
        String name = AppUtils.getProcessName(application);
        // An empty or unreadable process name counts as main. A process whose name differs from
        // the package name, such as one declared with android:process, counts as secondary.
        return TextUtils.isEmpty(name) || TextUtils.equals(name, application.getPackageName());
    }

    public void registerCrossActivityLifecycleCallback(final CrossActivityLifecycleCallback callback) {
        application.registerActivityLifecycleCallbacks(new AbstractActivityLifecycleCallbacks() {
            // Number of activities started and not yet stopped since this listener was registered.
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment fires only on the 0-to-1 step. Example: A starts (0 to 1,
                // foreground), B starts (1 to 2), A stops (2 to 1, nothing), B stops (1 to 0,
                // background with B).
                if (started++ == 0) {
                    callback.onForeground(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement fires when the count returns to zero. Switching activities never
                // reaches zero, because the new activity starts before the old one stops.
                if (--started == 0) {
                    callback.onBackground(activity);
                }
            }
        });
    }

    /**
     * Each event receives the activity whose start or stop caused it.
     */
    public interface CrossActivityLifecycleCallback {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    /**
     * Empty implementations of every callback, so a subclass overrides only the ones it needs.
     */
    public abstract static class AbstractActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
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

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

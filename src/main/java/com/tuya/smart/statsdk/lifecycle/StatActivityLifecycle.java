/*
 * Registers one shared lifecycle-callbacks object with the Application once and records the
 * registration time in global storage under the start-time key. unregister detaches it and clears
 * the flag, so a later register call repeats the whole sequence.
 */
package com.tuya.smart.statsdk.lifecycle;

import android.app.Application;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.tuya.smart.statsdk.utils.PreferencesUtil;

public class StatActivityLifecycle {
    private static StatActivityLifecycleCallbacks callbacks;
    private static boolean registered;

    public static void register(Application application) {
        if (registered) {
            return;
        }
        // A new callbacks object is created only after unregister has nulled the old one;
        // otherwise the existing one is reused.
        if (callbacks == null) {
            callbacks =new StatActivityLifecycleCallbacks();
        }
        application.registerActivityLifecycleCallbacks(callbacks);
        KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_START_TIME, System.currentTimeMillis());
        registered = true;
    }

    public static void unregister(Application application) {
        if (callbacks != null && application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
        registered = false;
    }
}

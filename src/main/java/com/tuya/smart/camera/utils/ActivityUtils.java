/*
 * Keeps weak references so that the list alone does not keep a closed screen alive; detach also
 * sweeps out cleared entries. finishCamera finishes every live screen that is not already
 * finishing, working from a copy of the list, then empties the list.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The open camera screens: each attaches itself while it lives; finishCamera closes them all. */
public class ActivityUtils {
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

    public static synchronized void attachActivity(Activity activity) {
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    public static synchronized void detachActivity(Activity activity) {
        ACTIVITIES.removeIf(r -> r.get() == null || r.get() == activity);
    }

    public static synchronized void finishCamera() {
        for (WeakReference<Activity> r : new ArrayList<>(ACTIVITIES)) {
            Activity a = r.get();
            if (a != null && !a.isFinishing()) a.finish();
        }
        ACTIVITIES.clear();
    }
}

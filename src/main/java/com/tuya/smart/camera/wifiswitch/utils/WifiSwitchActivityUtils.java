/*
 * Keeps a static list of weak references to activities so a group of screens can be finished
 * together. attachActivity adds a screen, detachActivity removes it, and finishActivity finishes
 * each one still alive and not already finishing, then empties the list. Weak references let
 * collected activities be freed, though their emptied references stay in the list until it is
 * cleared.
 */
package com.tuya.smart.camera.wifiswitch.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WifiSwitchActivityUtils {
   private static ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    private WifiSwitchActivityUtils(){

    }
    /**
     * Returns true when no activity is attached
     */
    public static boolean isAttachActivity() {
        return activities.isEmpty();
    }

    /**
     * Activity attach
     */
    public static void attachActivity(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        // Entries are compared by identity, so attaching the same activity twice keeps a single
        // entry.
        if (!containsActivity(activity)) {
            activities.add(weakReference);
        }
    }

    private static boolean containsActivity(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref != null && ref.get() == activity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Activity detach
     */
    public static void detachActivity(Activity activity) {
        if (isAttachActivity()) {
            return;
        }
        ArrayList<WeakReference<Activity>> tempList = new ArrayList<>();
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> weakActivity = activities.get(i);
            // Matching entries are gathered first and dropped in one removeAll, so the list is not
            // changed while it is being iterated.
            if (weakActivity != null && weakActivity.get() == activity) {
                tempList.add(weakActivity);
            }
        }
        activities.removeAll(tempList);
        tempList.clear();
    }

    /**
     *  finish Activity
     */
    public static void finishActivity() {
        if(activities.size() == 0) return;
        try {
                for(int index = activities.size() - 1; index >= 0; index--) {
                    // Returns without clearing the list if its size has become equal to the
                    // current index.
                    if(activities.size() == index) {
                        return;
                    }
                    WeakReference<Activity> weakActivity = activities.get(index);
                    if(weakActivity != null && weakActivity.get() != null && !weakActivity.get().isFinishing()) {
                        weakActivity.get().finish();
                    }
                }
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

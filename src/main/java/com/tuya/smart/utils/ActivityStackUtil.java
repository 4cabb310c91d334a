package com.tuya.smart.utils;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's activities in creation order, and those in the foreground (started, not stopped).
 * LayoutInflaterLifecycleCallbacks keeps both up to date.
 */
public class ActivityStackUtil {
    private static final LinkedList<Activity> activities = new LinkedList<>();
    private static final LinkedList<Activity> foreActivities = new LinkedList<>();

    public static synchronized void attachActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public static synchronized void detachActivity(Activity activity) {
        activities.remove(activity);
        foreActivities.remove(activity);
    }

    public static synchronized void attachForeActivity(Activity activity) {
        foreActivities.remove(activity);
        foreActivities.add(activity);
    }

    public static synchronized void detachForeActivity(Activity activity) {
        foreActivities.remove(activity);
    }

    /** The activity started last that is still in the foreground, or null. */
    public static synchronized Activity getForeActivity() {
        return foreActivities.isEmpty() ? null : foreActivities.getLast();
    }

    /** Finishes every activity. */
    public static void finishActivity() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
    }

    /** Finishes all but the newest activity. */
    public static void finishOtherActivity() {
        List<Activity> list = snapshot();
        for (int i = 0; i < list.size() - 1; i++) {
            list.get(i).finish();
        }
    }

    /** Finishes every activity whose local class name differs from the given one. */
    public static void finishOtherActivity(String activityName) {
        for (Activity activity : snapshot()) {
            if (!activity.getLocalClassName().equals(activityName)) {
                activity.finish();
            }
        }
    }

    /** Finishes the newest num activities. */
    public static void finishLastActivity(int num) {
        List<Activity> list = snapshot();
        for (int i = list.size() - 1; i >= 0 && i >= list.size() - num; i--) {
            list.get(i).finish();
        }
    }

    public static void exitApplication() {
        finishActivity();
    }

    public static void finishActivityAndKillProcess() {
        finishActivity();
        Process.killProcess(Process.myPid());
    }

    private static synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }
}

/*
 * Reads a panel activity's launch extras with one static getter per key. Each getter goes through
 * intent(), so an activity that has no intent gets the getter's default (null, false or -1) and
 * does not fail. The key strings are matched exactly, including their case (for example
 * "uiVERSION"), so they must be spelled just as the sender wrote them.
 */
package com.tuya.smart.panel.base.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads what a panel activity was opened with (PanelCallerUtils.gotoRNActivity's extras).
 */
public class PanelActivityParameterUtil {

    /**
     * An empty Intent takes the place of a missing one, so each getter reaches its default instead
     * of throwing a NullPointerException.
     */
    private static Intent intent(Activity activity) {
        return activity.getIntent() == null ? new Intent() : activity.getIntent();
    }

    public static String getPanelDeviceID(Activity activity) {
        return intent(activity).getStringExtra("devId");
    }

    /** -1 when the panel is a device's. */
    public static long getGroupId(Activity activity) {
        return intent(activity).getLongExtra("extra_group_id", -1L);
    }

    public static boolean isVDevice(Activity activity) {
        return intent(activity).getBooleanExtra("isVDevice", false);
    }

    public static String getUIID(Activity activity) {
        return intent(activity).getStringExtra("uiid");
    }

    public static String getUIVersion(Activity activity) {
        return intent(activity).getStringExtra("uiVERSION");
    }

    public static String getUIPath(Activity activity) {
        return intent(activity).getStringExtra("uiPath");
    }

    public static boolean isSplit(Activity activity) {
        return intent(activity).getBooleanExtra("is_split", false);
    }

    public static boolean isDebug(Activity activity) {
        return intent(activity).getBooleanExtra("isDebug", false);
    }

    public static boolean isNeedCamera(Activity activity) {
        return intent(activity).getBooleanExtra("needCamera", false);
    }
}

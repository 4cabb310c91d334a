/*
 * Keeps the push setting, and whether it has ever been saved, in PreferenceCache.
 */
package com.tuya.smart.personal.base.utils;

import unnamed.PreferenceCache;

public class PushStatusUtils {
    public static int getLocalPushStatus() {
        // Returns 1 until updateLocalPushStatus has stored a value.
        return PreferenceCache.getInt("setting_push_status", 1);
    }

    public static void updateLocalPushStatus(int pushStatus) {
        PreferenceCache.set("setting_push_status", pushStatus);
        // Every update also raises the flag that isPushStatusRequested reads, and nothing here
        // clears it.
        PreferenceCache.set("push_status_requesed", true);
    }

    public static boolean isPushStatusRequested() {
        return PreferenceCache.getBoolean("push_status_requesed", false);
    }
}

// Stand-in for the vendor's Mist: com.tuya.android.mist.util.KbdLog, the engine's log.
package com.tuya.android.mist.util;

import android.util.Log;

public class KbdLog {
    private static final String TAG = "Mist";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}

/*
 * Every public method ends in the synchronized show, which keeps the one live Toast in a static
 * field. The resource-id variants look up the string first and do nothing for a null context.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts through one Toast at a time: a new message replaces the one still showing.
 */
public class ToastUtil {
    /**
     * Kept until cancel or the next show replaces it; both are synchronized on the class.
     */
    private static Toast toast;

    public static void shortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, int resId) {
        if (context != null) shortToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        shortToast(context, msg);
    }

    public static void showToast(Context context, int resId) {
        shortToast(context, resId);
    }

    /** The toast of the family pages: a longer one. */
    public static void showFaimlyToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showFaimlyToast(Context context, int resId) {
        if (context != null) showFaimlyToast(context, context.getString(resId));
    }

    public static synchronized void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static synchronized void show(Context context, String msg, int duration) {
        // A null context or message shows nothing and leaves any current toast in place.
        if (context == null || msg == null) return;
        cancel();
        // Uses the application context, so the static field holds that context rather than the
        // caller's activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}

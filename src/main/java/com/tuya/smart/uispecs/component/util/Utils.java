/*
 * Reads the screen size in pixels from the context's display metrics, and turns dp into pixels
 * with their density.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion for dialogs and floaters.
 */
public class Utils {

    private Utils() {
    }

    public static int getScreenDispalyWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenDispalyHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int convertDpToPixel(Context context, float dp) {
        // At density 2.75, 10 dp is 27.5, which rounds to 28 pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

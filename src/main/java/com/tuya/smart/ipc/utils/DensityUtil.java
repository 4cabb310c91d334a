/*
 * Converts between Android screen units and reads the screen size: dip2px and px2dip use the
 * system display metrics, while the other helpers read the metrics of the given Context or those
 * passed in.
 */
package com.tuya.smart.ipc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public final class DensityUtil {
    private DensityUtil(){
    }

    public static int dip2px(float dipValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest; example: 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dipValue * scale + 0.5f);
    }


    public static int px2dip(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Example: 100 px at density 3.0 gives 33.33, rounded to 33.
        return (int) (pxValue / scale + 0.5f);
    }


    public static final float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static final float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int[] getScreenResolution(Context context) {
        int[] array = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics come from the window manager's default display rather than the app resources
        // used by getHeightInPx and getWidthInPx.
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        array[0] = dm.widthPixels;
        array[1] = dm.heightPixels;
        return array;
    }
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so text sizes follow it.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }



    public static float HRATIO = 1080f / 100;
    public static float WRATIO = 1920f / 100;
    public static float SCALEX = 1920f / 1440;
    public static float SCALEY = 1080f / 810;

    /**
     * Points are 1/72 inch and millimetres 1/25.4 inch, both scaled by xdpi; an unknown unit
     * returns 0. Example: 10 mm at 400 xdpi is about 157.5 px.
     */
    public static float applyDimension(int unit, float value,
                                       DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f / 25.4f);
        }
        return 0;
    }

}

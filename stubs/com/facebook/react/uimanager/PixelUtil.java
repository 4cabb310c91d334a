// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.uimanager;

import android.content.res.Resources;
import android.util.TypedValue;

/** Converts JS sizes (dp, sp) to pixels of the screen. */
public class PixelUtil {
    public static float toPixelFromDIP(double value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) value, Resources.getSystem().getDisplayMetrics());
    }

    public static float toPixelFromSP(double value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) value, Resources.getSystem().getDisplayMetrics());
    }
}

package com.tuya.smart.homepage.view.base.util;

import android.view.View;

public final class HomeColorUtil {

    private HomeColorUtil() {

    }

    /**
     * Resolves a color resource and returns it as an "#rrggbb" string (alpha dropped).
     */
    public static String changeColor(View view, int colorResId) {
        int color = view.getResources().getColor(colorResId);
        // Masks out red, green and blue and ignores alpha. For example, 0x80336699 gives
        // "#336699".
        return String.format("#%02x%02x%02x", (0xff0000 & color) >> 16, (0xff00 & color) >> 8, color & 0xff);
    }
}

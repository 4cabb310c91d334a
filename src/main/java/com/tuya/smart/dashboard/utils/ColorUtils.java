/*
 * Builds the dashboard background, a gradient from bottom-left to top-right. It starts at the
 * navbar font color resource and ends at a variant of that color. Each RGB channel of the variant
 * is remapped through a two-piece linear curve, and alpha is dropped because Color.rgb yields an
 * opaque color.
 */
package com.tuya.smart.dashboard.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.tuya.smart.R;

public class ColorUtils {
    private static int scaledMax = 203;
    private static int midpoint = 128;
    private static int maxValue = 255;

    /**
     * Recomputes the derived end color on every call, so a changed color resource takes effect the
     * next time this runs.
     */
    public Drawable getDashBoardBg(Context contextc) {
        int color = contextc.getResources().getColor(R.color.navbar_font_color);
        int darkerColor = dimColor(color);
        return new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{color, darkerColor});
    }

    private int dimColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = scaleChannel(red);
        green = scaleChannel(green);
        blue = scaleChannel(blue);

        return Color.rgb(red, green, blue);
    }

    /**
     * Channels up to 128 are scaled by 203/128, so 128 maps to 203. Higher channels are pulled
     * toward 255, so 255 stays 255 and 0 stays 0.
     */
    private int scaleChannel(int component) {
        int scaledValue;
        if (component > midpoint) {
            // Integer math, e.g. 200 → 255 - (55 * 52 / 128) = 255 - 22 = 233.
            scaledValue = maxValue - ((maxValue - component) * (maxValue - scaledMax) / midpoint);
        } else {
            // Integer math, e.g. 100 → 20300 / 128 = 158.
            scaledValue = (component * scaledMax / midpoint);
        }

        return scaledValue > maxValue ? maxValue : scaledValue;
    }
}

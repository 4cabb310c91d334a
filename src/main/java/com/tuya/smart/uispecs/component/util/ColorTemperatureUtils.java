package com.tuya.smart.uispecs.component.util;

import android.graphics.Color;

/**
 * Colour temperature and HSV helpers for light controls. Hue is in degrees, saturation and value
 * are 0..1 fractions.
 */
public class ColorTemperatureUtils {
    /**
     * A device temperature value runs 0 (warmest) .. 1000 (coldest); it maps onto this range of
     * kelvin.
     */
    public static final int KELVIN_WARM = 2700;
    public static final int KELVIN_COLD = 6500;
    public static final int TEMP_MAX = 1000;

    private ColorTemperatureUtils() {
    }

    /**
     * The colour of a device temperature value (0..1000, clamped) at full brightness.
     */
    public static float[] tempToHSV(int temp) {
        int t = Math.max(0, Math.min(TEMP_MAX, temp));
        return kelvinToHsv(KELVIN_WARM + (KELVIN_COLD - KELVIN_WARM) * t / TEMP_MAX, 1f);
    }

    /**
     * Hue and saturation of white light at the given kelvin (black-body approximation); value is
     * the given brightness, clamped to 0..1.
     */
    public static float[] kelvinToHsv(int kelvin, float brightness) {
        double t = kelvin / 100.0;
        double r;
        double g;
        double b;
        if (t <= 66) {
            r = 255;
            g = 99.4708025861 * Math.log(t) - 161.1195681661;
            b = t <= 19 ? 0 : 138.5177312231 * Math.log(t - 10) - 305.0447927307;
        } else {
            r = 329.698727446 * Math.pow(t - 60, -0.1332047592);
            g = 288.1221695283 * Math.pow(t - 60, -0.0755148492);
            b = 255;
        }
        float[] hsv = new float[3];
        Color.RGBToHSV(clamp(r), clamp(g), clamp(b), hsv);
        hsv[2] = Math.max(0f, Math.min(1f, brightness));
        return hsv;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    /**
     * Lifts a brightness fraction for display, so a dim light still shows its colour: 0 gives 0.3,
     * 1 gives 1.
     */
    public static float vImprovePercent(float v) {
        return 0.3f + 0.7f * Math.max(0f, Math.min(1f, v));
    }

    public static int hsvToColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }
}

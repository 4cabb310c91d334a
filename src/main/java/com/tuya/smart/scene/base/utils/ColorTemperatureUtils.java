package com.tuya.smart.scene.base.utils;

import android.graphics.Color;

/**
 * Colour conversions of light data points. A colour dp ("colour_data") holds hue, saturation and
 * value as "hhhhssssvvvv" (hex; hue 0-360, saturation and value 0-1000); the old one (color1) as
 * "rrggbb0hhhssvv" (RGB, then hue 0-360 and saturation/value 0-255).
 */
public class ColorTemperatureUtils {

    /** "hhhhssssvvvv" to {h, s, v} as stored (s and v 0-1000). */
    public static float[] stringToHSV(String colour) {
        return new float[]{Integer.parseInt(colour.substring(0, 4), 16), Integer.parseInt(colour.substring(4, 8), 16),
                Integer.parseInt(colour.substring(8, 12), 16)};
    }

    /** {h, s, v} (s and v 0-1000) to "hhhhssssvvvv". */
    public static String hsvToString(int[] hsv) {
        return String.format("%04x%04x%04x", hsv[0], hsv[1], hsv[2]);
    }

    /** "rrggbb0hhhssvv" to {h, s, v} with s and v 0-1. */
    public static float[] rgbHSVToHSV(String rgbHsv) {
        return new float[]{Integer.parseInt(rgbHsv.substring(7, 10), 16), Integer.parseInt(rgbHsv.substring(10, 12), 16) / 255f,
                Integer.parseInt(rgbHsv.substring(12, 14), 16) / 255f};
    }

    /** The picked colour ({h, s, v}, s and v 0-1) at the chosen value ({h, s, v}, v 0-1000) as "rrggbb0hhhssvv". */
    public static String hsvToRGBHSV(float[] pointHsv, int[] valueHsv) {
        float v = valueHsv == null ? pointHsv[2] : valueHsv[2] / 1000f;
        int color = Color.HSVToColor(new float[]{pointHsv[0], pointHsv[1], v});
        return String.format("%06x0%03x%02x%02x", color & 0xffffff, (int) pointHsv[0], Math.round(pointHsv[1] * 255), Math.round(v * 255));
    }

    /** {h, s, v} (s and v 0-1) to "#AARRGGBB". */
    public static String hsvToHexArgb(float[] hsv) {
        return String.format("#%08X", Color.HSVToColor(hsv));
    }

    /** "#RRGGBB" or "#AARRGGBB" (the '#' may be left out) to a colour. */
    public static int hexStringToColor(String hex) {
        return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
    }

    /** {h, s, v} (s and v 0-1) to a colour, the value raised so a dim light still shows its hue. */
    public static int HSVToColorWithBright(float[] hsv) {
        return Color.HSVToColor(new float[]{hsv[0], hsv[1], com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.vImprovePercent(hsv[2])});
    }

    /** A white light's temperature (0-1000, warm to cold) as {h, s, v}. */
    public static float[] tempToHSV(int temp) {
        return com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(temp);
    }
}

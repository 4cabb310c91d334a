package com.tuya.smart.camera.base.utils;

/** Camera panel values shared by the screens: the theme in use, and the display forms of readings. */
public class Constants {
    /** 1 dark, 2 light: the panel theme of the camera shown last. */
    public static int mCurrentThemeId = 1;

    /** A battery reading as the panels show it: 0..100, out-of-range values clamped. */
    public static int displayElectircValue(int value) {
        return Math.max(0, Math.min(100, value));
    }

    /** A temperature in Celsius in the user's unit (tempUnit 2: Fahrenheit). */
    public static String translateTemperatureUnit(int celsius, int tempUnit) {
        return tempUnit == 2 ? Math.round(celsius * 9 / 5f + 32) + "°F" : celsius + "°C";
    }
}

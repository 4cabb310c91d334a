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

    /** A temperature reading in Celsius (text) in the signed-in user's unit; text that is no number stays as it is. */
    public static String translateTemperatureUnit(android.content.Context context, String celsius) {
        com.tuya.smart.android.user.bean.User user = com.tuya.smart.home.sdk.TuyaHomeSdk.getUserInstance().getUser();
        try {
            return translateTemperatureUnit(Integer.parseInt(celsius), user == null ? 1 : user.getTempUnit());
        } catch (NumberFormatException e) {
            return celsius;
        }
    }
}

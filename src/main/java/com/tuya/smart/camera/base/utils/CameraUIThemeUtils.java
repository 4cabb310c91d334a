package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The panel theme settings that the cloud gives per camera, kept in the app's preferences. */
public class CameraUIThemeUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("camera_ui_theme", Context.MODE_PRIVATE);
    }

    /**
     * Sets Constants.mCurrentThemeId to the camera's stored theme, else to defaultTheme, and tells
     * whether the theme of this panel version is still to be asked of the cloud (none stored).
     */
    public static boolean getCameraThemeUI(Context context, String devId, int panelVersion, int defaultTheme) {
        String theme = prefs(context).getString(devId + "_theme", null);
        Constants.mCurrentThemeId = theme == null ? defaultTheme : parse(theme, defaultTheme);
        return theme == null || !String.valueOf(panelVersion).equals(prefs(context).getString(devId + "_version", null));
    }

    public static void setCameraThemeUI(Context context, String devId, String panelVersion, String theme) {
        prefs(context).edit().putString(devId + "_version", panelVersion).putString(devId + "_theme", theme).apply();
        if (theme != null) Constants.mCurrentThemeId = parse(theme, Constants.mCurrentThemeId);
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

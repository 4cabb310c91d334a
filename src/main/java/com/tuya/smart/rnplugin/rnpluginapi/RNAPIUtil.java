package com.tuya.smart.rnplugin.rnpluginapi;

import com.facebook.react.modules.systeminfo.ReactNativeVersion;

import java.util.Map;

public class RNAPIUtil {
    /** The React Native version the app's panels run on, "major.minor.patch". */
    public static String getAPPRNVersion() {
        Map<String, Object> version = ReactNativeVersion.VERSION;
        return version.get("major") + "." + version.get("minor") + "." + version.get("patch");
    }
}

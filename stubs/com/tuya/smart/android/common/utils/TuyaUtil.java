// Stand-in for the vendor's SDK: com.tuya.smart.android.common.utils.TuyaUtil (app name, language, version checks).
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Locale;

public class TuyaUtil {
    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** The app's language as the cloud names it: "zh", "en", ... */
    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    public static boolean isZh(Context context) {
        return "zh".equals(getLang(context));
    }

    /** Whether the protocol version pv is at least the given version. */
    public static boolean checkPvLastVersion(String pv, float version) {
        return atLeast(pv, version);
    }

    /** Whether the gateway version is at least the given version. */
    public static boolean checkHgwLastVersion(String hgwVersion, float version) {
        return atLeast(hgwVersion, version);
    }

    private static boolean atLeast(String v, float version) {
        if (v == null || v.isEmpty()) return false;
        try {
            return Float.parseFloat(v) >= version;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

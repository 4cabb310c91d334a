package com.tuya.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {

    /**
     * Colours the status bar. darkStatusText: dark icons/text on a light bar; fullScreen: the
     * page is laid out behind the status bar.
     */
    public static void initSystemBarColor(Activity activity, int color, boolean darkStatusText, boolean fullScreen) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = window.getDecorView().getSystemUiVisibility();
        if (darkStatusText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** The panels of React Native: a coloured bar with light text, page below it. */
    public static void initSystemBarColorForRN(Activity activity, int color) {
        initSystemBarColor(activity, color, false, false);
    }

    /** A web address the web container may open: http(s), file or asset. */
    public static boolean checkUrl(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url) || URLUtil.isAssetUrl(url));
    }

    public static String formatString(String format, Object... args) {
        return String.format(format, args);
    }

    /** Two digits: 5 -> "05". */
    public static String formatTimer(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The phone's time zone as an offset from GMT, e.g. "+08:00". */
    public static String getTimeZone() {
        return TimeZoneUtils.getTimezoneGCMById(TimeZone.getDefault().getID());
    }

    public static boolean isChina(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "CN".equalsIgnoreCase(locale.getCountry());
    }

    /** True for an empty string too. */
    public static boolean isStringAllSpace(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isTimeMode12Hour(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    /** The language setting (TY_LANG): 0 follows the phone, 1 Chinese, any other English. */
    @SuppressWarnings("deprecation")
    public static void switchLanguage(Context context, int langIndex) {
        Locale locale;
        if (langIndex == 0) {
            locale = Resources.getSystem().getConfiguration().locale;
        } else if (langIndex == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            locale = Locale.ENGLISH;
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Starts the app again from its launcher, over a fresh task. */
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}

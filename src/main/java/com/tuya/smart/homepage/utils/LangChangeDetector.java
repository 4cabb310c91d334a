/*
 * Detects a change of system locale between calls by comparing it with the last value saved in
 * StorageHelper. It also keeps a separate in-memory flag that callers set and read.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import com.tuya.smart.android.base.database.StorageHelper;

import java.util.Locale;

public final class LangChangeDetector {
    private static boolean languageDetected;

    private LangChangeDetector() {
    }

    public static boolean isLanguageChanged(Context context) {
        String lastSystemLanguage = StorageHelper.getStringValue("last_system_language", "");
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = context.getApplicationContext().getResources().getConfiguration().getLocales();
            locale = localeList.get(0);
        } else {
            locale = context.getApplicationContext().getResources().getConfiguration().locale;
        }
        // Stored as language$country, for example "en$US". It never equals the empty default, so
        // the first call reports a change.
        String systemLanguage = locale.getLanguage() + "$" + locale.getCountry();
        if (!lastSystemLanguage.equals(systemLanguage)) {
            // The value is saved before returning, so only the first call after a change returns
            // true.
            StorageHelper.setStringValue("last_system_language", systemLanguage);
            return true;
        }
        return false;
    }

    public static boolean isLanguageDetected() {
        return languageDetected;
    }

    public static void setLanguageDetected(boolean detected) {
        LangChangeDetector.languageDetected = detected;
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

/**
 * Small values the app keeps between runs (country picked, last splash ads, unit choices...), in
 * the app's private preferences.
 */
public class CacheStore {
    private static final String NAME = "cache_store";

    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The value's text; null removes the key. */
    public static void putString(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            prefs().edit().putString(key, String.valueOf(value)).apply();
        }
    }

    /** Null when nothing is stored. */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** False when nothing is stored. */
    public static Boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** 0 when nothing is stored. */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}

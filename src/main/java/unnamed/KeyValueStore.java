package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.MicroContext;

/**
 * The statistics' key-value store: values by prefix (a user, or "global") and key, kept as JSON
 * text. The encrypted database (SQLCipher) needs its native library, so the values live in the
 * app's private preferences.
 */
public class KeyValueStore {

    private static SharedPreferences preferences() {
        return MicroContext.getApplication().getSharedPreferences("key_value", Context.MODE_PRIVATE);
    }

    /** Stores the value; 1 when written, -1 when not. */
    public static long put(String prefix, String key, Object value) {
        return preferences().edit().putString(prefix + ":" + key, JSON.toJSONString(value)).commit() ? 1 : -1;
    }

    /** The stored value, as the type of the default; the default when none is stored. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String prefix, String key, T defaultValue) {
        String text = preferences().getString(prefix + ":" + key, null);
        if (text == null || defaultValue == null) {
            return text == null ? defaultValue : (T) JSON.parse(text);
        }
        return (T) JSON.parseObject(text, defaultValue.getClass());
    }
}

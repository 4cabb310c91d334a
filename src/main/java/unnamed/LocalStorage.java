package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named key/value store on the phone (one SharedPreferences file per name).
 */
public class LocalStorage {
    private final SharedPreferences preferences;

    public LocalStorage(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}

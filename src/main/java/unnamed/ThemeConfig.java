/*
 * Static lookup of integer values by key, filled through setValues and read by getValue or its two
 * fixed-key shortcuts; the map is kept by reference.
 */
package unnamed;

import java.util.Map;

public class ThemeConfig {
    public static String themeIdKey = "theme_id";
    public static String pushIconResIdKey = "push_icon_res_id";
    private static Map<String, Integer> valueMap;

    public static void setValues(Map<String, Integer> values) {
        valueMap = values;
    }

    public static int getPushIconResId() {
        return getValue(pushIconResIdKey);
    }

    public static int getThemeId() {
        return getValue(themeIdKey);
    }

    public static int getValue(String key) {
        if (valueMap != null) {
            Integer id = valueMap.get(key);
            // A missing map, a missing key or a null value all read as 0.
            return id == null ? 0 : id.intValue();
        }

        return 0;
    }
}

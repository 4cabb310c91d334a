package unnamed;

/**
 * The temperature unit the user picked (℃ or ℉), kept in the settings; ℃ until one is picked.
 */
public class TempUnitHelper {
    public static final String CELSIUS = "℃";
    public static final String FAHRENHEIT = "℉";
    private static final String KEY = "temp_unit";

    public static String getTempUnit() {
        String unit = PreferenceCache.getString(KEY);
        return FAHRENHEIT.equals(unit) ? FAHRENHEIT : CELSIUS;
    }

    /** Any value other than ℉ means ℃. */
    public static void setTempUnit(String unit) {
        PreferenceCache.set(KEY, FAHRENHEIT.equals(unit) ? FAHRENHEIT : CELSIUS);
    }

    public static boolean isFahrenheit() {
        return FAHRENHEIT.equals(getTempUnit());
    }
}

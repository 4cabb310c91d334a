/*
 * Reads and writes the pressure and wind-speed unit strings in CacheStore under fixed keys. It
 * also maps incoming temperature unit strings onto the two TempUnitHelper constants.
 */
package com.tuya.smart.dashboard.utils;

import android.text.TextUtils;

import unnamed.CacheStore;
import unnamed.TempUnitHelper;

public final class UnitUtils {
    private UnitUtils() {
    }

    public static String getPressureUnitNum() {
        String pressureUnit = CacheStore.getString("pressureUnit");
        // An empty or null cached value is reported as null, so callers check a single "unset"
        // value.
        if (TextUtils.isEmpty(pressureUnit)) {
            return null;
        } else {
            return pressureUnit;
        }
    }


    public static void setPressureUnitNum(String pressureUnit) {
        CacheStore.putString("pressureUnit", pressureUnit);
    }


    public static String getWindSpeedUnit() {
        // The key must match the one written by setWindSpeedUnitNum.
        String pressureUnit = CacheStore.getString("windspeedUnit");
        if (TextUtils.isEmpty(pressureUnit)) {
            return null;
        } else {
            return pressureUnit;
        }
    }


    public static void setWindSpeedUnitNum(String windSpeedUnit) {
        CacheStore.putString("windspeedUnit", windSpeedUnit);
    }

    /**
     * Accepts either the TempUnitHelper constant or its degree-symbol form. Any other value,
     * including null, leaves the current unit unchanged.
     */
    public static void setTempUnitProxy(String unit) {
        if (TempUnitHelper.FAHRENHEIT.equals(unit) ||
                "°F".equals(unit)) {
            TempUnitHelper.setTempUnit(TempUnitHelper.FAHRENHEIT);
        } else if (TempUnitHelper.CELSIUS.equals(unit) ||
                "°C".equals(unit)) {
            TempUnitHelper.setTempUnit(TempUnitHelper.CELSIUS);
        }
    }
}

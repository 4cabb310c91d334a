// Stand-in for the vendor's SDK: com.tuya.smart.android.common.utils.PhoneUtil (the phone's ids).
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class PhoneUtil {
    /** A stable id for this install: ANDROID_ID, else a random id kept in preferences. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) return id;
        SharedPreferences p = context.getSharedPreferences("tuya_phone", Context.MODE_PRIVATE);
        id = p.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The IMEI is not read (it needs a privileged permission): always "". */
    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }
}

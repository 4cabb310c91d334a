// Stand-in for the vendor's SDK: com.tuya.smart.android.common.utils.TyCommonUtil (language, time zone, app store).
package com.tuya.smart.android.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.TimeZone;

public class TyCommonUtil {
    public static String getLang(Context context) {
        return TuyaUtil.getLang(context);
    }

    /** The phone's offset from UTC as "+08:00". */
    public static String getTimeZone() {
        int offset = TimeZone.getDefault().getRawOffset() / 60000;
        char sign = offset < 0 ? '-' : '+';
        offset = Math.abs(offset);
        return String.format("%c%02d:%02d", sign, offset / 60, offset % 60);
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** Opens the app's page in an app store; false when none is installed. */
    public static boolean goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

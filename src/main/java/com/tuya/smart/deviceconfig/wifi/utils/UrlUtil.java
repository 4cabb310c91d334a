/*
 * Opens a help page in ConfigDeviceWebViewActivity, sliding it in from the bottom. The screen gets
 * fixed flags (Login false, Refresh true, Toolbar true) plus the given Uri. A null or empty uri
 * opens nothing.
 */
package com.tuya.smart.deviceconfig.wifi.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;

import unnamed.ActivityNavigator;

public final class UrlUtil {

    private UrlUtil() {
    }

    public static void gotoHelpUrl(Activity activity, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Intent i = new Intent(activity, ConfigDeviceWebViewActivity.class);
        i.putExtra("Login", false);
        i.putExtra("Refresh", true);
        i.putExtra("Toolbar", true);
        i.putExtra("Uri", uri);
        ActivityNavigator.startActivity(activity, i, ActivityNavigator.ANIM_SLIDE_BOTTOM, false);
    }
}

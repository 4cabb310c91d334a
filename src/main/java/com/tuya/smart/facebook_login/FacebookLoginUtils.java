/*
 * Reads the Facebook app key and secret from the string resources of the application that
 * MicroContext holds.
 */
package com.tuya.smart.facebook_login;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;

public class FacebookLoginUtils {
    /**
     * True when either the key or the secret is null or empty, which disables Facebook login.
     */
    public static boolean fbKeyIsEmpty() {
        return TextUtils.isEmpty(getFbKey()) || TextUtils.isEmpty(getFbSecret());
    }

    public static String getFbKey() {
        return MicroContext.getApplication().getString(R.string.fbAppKey);
    }

    public static String getFbSecret() {
        return MicroContext.getApplication().getString(R.string.fbAppSecret);
    }
}

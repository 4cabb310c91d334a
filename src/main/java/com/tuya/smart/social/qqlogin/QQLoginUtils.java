/*
 * Reads the QQ app id and key from the application's string resources. getAppId reads the resource
 * qqAppKey and getAppKey reads qqAppSecret; qqKeyIsEmpty is true when either is empty.
 */
package com.tuya.smart.social.qqlogin;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;

import com.tuya.smart.R;

public class QQLoginUtils {

    public static boolean qqKeyIsEmpty() {
        return TextUtils.isEmpty(getAppId()) || TextUtils.isEmpty(getAppKey());
    }

    public static String getAppId() {
        return MicroContext.getApplication().getString(R.string.qqAppKey);
    }

    public static String getAppKey() {
        return MicroContext.getApplication().getString(R.string.qqAppSecret);
    }

}

/*
 * Reads the Twitter app key and secret from the application's string resources; twKeyIsEmpty is
 * true when either one is empty, which makes supportTwitter report false.
 */
package com.tuya.smart.twitterlogin;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;

public class TwitterLoginUtils {

    public static boolean twKeyIsEmpty(){
        return TextUtils.isEmpty(getTwKey()) || TextUtils.isEmpty(getTwSecret());
    }

    public static String getTwKey() {
        return MicroContext.getApplication().getString(R.string.twAppKey);
    }

    public static String getTwSecret() {
        return MicroContext.getApplication().getString(R.string.twAppSecret);
    }
}

package com.tuya.smart.sociallogin_api;

import android.app.Activity;

import com.tuya.smart.login.base.utils.LoginHomeHelper;

/**
 * What follows a social sign-in that the cloud accepted.
 */
public final class SocialLoginUtils {
    private SocialLoginUtils() {
    }

    /** The home screen opens in place of the login flow. */
    public static void loginSuccess(Activity activity) {
        LoginHomeHelper.login(activity);
    }
}

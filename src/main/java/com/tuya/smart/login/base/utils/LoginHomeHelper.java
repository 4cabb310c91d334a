package com.tuya.smart.login.base.utils;

import android.app.Activity;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.base.model.LoginCloseModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * After a log-in: the home screen opens in place of the login flow, whose screens all close.
 */
public final class LoginHomeHelper {
    private LoginHomeHelper() {
    }

    public static void login(Activity activity) {
        UrlRouter.execute(new UrlBuilder(activity, "home").putString("killOther", "true"));
        TuyaSdk.getEventBus().post(new LoginCloseModel());
        activity.finish();
    }
}

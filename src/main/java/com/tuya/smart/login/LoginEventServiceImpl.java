package com.tuya.smart.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.LogoutHelper;

/**
 * The login module's entry points, on the plain login screen ("login" route).
 */
public class LoginEventServiceImpl extends AbsLoginEventService {

    @Override
    public void goLogin(Context context, Bundle extras) {
        UrlRouter.execute(context, "login", extras);
    }

    /** The session is over: the login screen opens in place of every screen of the old session. */
    @Override
    public void reLogin(Context context, boolean isSession) {
        onLogout(context);
        Bundle extras = new Bundle();
        extras.putString("killOther", "true");
        goLogin(context, extras);
    }

    /** Clears what the user left behind, and ends the user's session in the cloud if it is still open. */
    @Override
    public void onLogout(Context context) {
        LogoutHelper.onLogout(context);
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            return;
        }
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i("LoginEventService", "logged out");
            }

            @Override
            public void onError(String code, String error) {
                LogUtil.w("LoginEventService", "logout failed: " + code + " " + error);
            }
        });
    }
}

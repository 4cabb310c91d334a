/*
 * QQ sign-in: support and session checks, stored session as JSON, login reporting through
 * ISocialListener, activity-result hand-off returning a boolean, and logout.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public interface ITuyaQQLogin {
    boolean isSupportQQLogin();

    boolean isQQSessionValid();

    JSONObject loadSession();

    void doLogin(Activity context, String scope, ISocialListener listener);

    boolean onActivityResultData(int requestCode, int resultCode, Intent data, ISocialListener listener);

    void logout(Context context);
}

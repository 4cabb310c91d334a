/*
 * Implements Facebook sign-in: it starts the Facebook SDK login asking for the email and
 * public_profile permissions, and on success sends the Facebook access token with the country code
 * to the Tuya user SDK to log in. The Facebook result only arrives once the hosting activity
 * forwards its onActivityResult here, which feeds the static CallbackManager made by the latest
 * facebookLogin call. Progress and errors are shown on the login activity.
 */
package com.tuya.smart.facebook_login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.SocialLoginUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.Arrays;

public class FacebookManager implements ITuyaFacebookLogin {

    /**
     * Static, so it is shared by every FacebookManager instance; each login replaces it.
     */
    static CallbackManager callbackManager;

    @Override
    public boolean supportFacebook(Activity activity) {
        return !FacebookLoginUtils.fbKeyIsEmpty();
    }

    @Override
    public void facebookLogin(final Activity loginActivity, final String countryCode) {
        // A new manager each time, so results forwarded after this call go only to the callback
        // registered below.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(loginActivity, Arrays.asList("email", "public_profile"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    public void handleLoginResult(final LoginResult loginResult) {
                        ProgressUtil.showLoading(loginActivity, null, loginActivity.getResources().getString(R.string.user_logining));
                        // The Facebook token is exchanged for a Tuya account session; the loading
                        // dialog stays up until one of the two callbacks below hides it.
                        TuyaHomeSdk.getUserInstance().loginByFacebook(countryCode, loginResult.getAccessToken().getToken(), new ILoginCallback() {

                            @Override
                            public void onSuccess(User user) {
                                ProgressUtil.hideLoading();
                                SocialLoginUtils.loginSuccess(loginActivity);
                            }

                            @Override
                            public void onError(String code, String error) {
                                ProgressUtil.hideLoading();
                                ToastUtil.showToast(loginActivity, error);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled Facebook login is only logged, with no message shown to the
                        // user.
                        L.i("FacebookManager", "FacebookCallback onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        ToastUtil.showToast(loginActivity, error.getMessage());
                        error.printStackTrace();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until the first facebookLogin call, so results that arrive before any login are
        // ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

}

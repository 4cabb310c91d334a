/*
 * Runs Twitter sign-in for the social-login API. A shared TwitterAuthHandler authorizes the user,
 * then the token and secret of the SDK's active session are sent to the Tuya user service together
 * with the given uid. Twitter counts as supported only when both the key and the secret resources
 * are non-empty. The host activity must pass its activity results to onActivityResult so they
 * reach the handler, which lives in a static field shared by all manager instances.
 */
package com.tuya.smart.twitterlogin;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.SocialLoginUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.twitter.sdk.android.core.TwitterAuthToken;

import unnamed.TwitterAuthHandler;
import unnamed.TwitterLoginException;
import unnamed.TwitterLoginResult;
import unnamed.TwitterResultCallback;
import unnamed.TwitterSdkCore;
import unnamed.TwitterUserSession;

public class TuyaTwitterManager implements ITuyaTwitterLogin {

    private final static String TAG = "TuyaTwitterManager";
    /**
     * Created lazily on the first login and kept for the process, so results routed through any
     * instance reach the same handler.
     */
    static TwitterAuthHandler twitterLoginFlow;

    TuyaTwitterManager() {
    }

    @Override
    public boolean supportTwitter(Activity activity) {
        return !TwitterLoginUtils.twKeyIsEmpty();
    }

    @Override
    public void twitterLogin(final Activity activity, final String uid) {
        if (twitterLoginFlow == null) {
            twitterLoginFlow = new TwitterAuthHandler();
        }
        twitterLoginFlow.authorize(activity, new TwitterResultCallback<TwitterUserSession>() {
            @Override
            public void onSuccess(TwitterLoginResult<TwitterUserSession> result) {
                // Token and secret are read from the active session held by the SDK's session
                // manager, not from the result passed in.
                TwitterUserSession session = (TwitterUserSession) TwitterSdkCore.getInstance().getSessionManager().getActiveSession();
                TwitterAuthToken token = session.getAuthToken();
                final String twitterToken = token.token;
                final String twitterSecret = token.secret;
                L.i(TAG, "SUCCESS " + session.getUserName());
                // The loading dialog shown here is hidden in both the success and the error
                // callback of the backend login.
                ProgressUtil.showLoading(activity, null, activity.getResources().getString(R.string.user_logining));
                TuyaHomeSdk.getUserInstance().loginByTwitter(uid, twitterToken, twitterSecret, new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        ProgressUtil.hideLoading();
                        SocialLoginUtils.loginSuccess(activity);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.showToast(activity, "loginByTwitter onError: " + error);
                        ProgressUtil.hideLoading();
                    }
                });
            }

            @Override
            public void onFailure(TwitterLoginException exception) {
                L.i(TAG, "failure: " + exception.getMessage());
                exception.printStackTrace();
                // No loading dialog is open on this path, since it is only shown after
                // authorization succeeds.
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.login_failed));
            }
        });
    }

    @Override
    public void logout() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before any login attempt are dropped, as no handler exists yet.
        if (twitterLoginFlow != null) {
            twitterLoginFlow.onActivityResult(requestCode, resultCode, data);
        }
    }
}

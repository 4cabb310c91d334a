/*
 * Facebook sign-in: support check, start, activity-result hand-off and logout; the caller forwards
 * results.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Intent;

public interface ITuyaFacebookLogin {
    boolean supportFacebook(Activity activity);

    void facebookLogin(Activity loginActivity, String countryCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void logout();
}

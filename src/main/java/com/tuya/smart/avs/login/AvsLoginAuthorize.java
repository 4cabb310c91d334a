/*
 * Enum singleton that opens an AVS login screen and relays the login outcome to one stored
 * listener. requestAvsLogin saves the listener, packs the product id, serial number and code
 * challenge into an intent for AvsLoginEmptyActivity, and launches it. onLoginError, onLoginResult
 * and onLoginCancel forward to whichever listener the latest request stored, and do nothing before
 * any request has been made.
 */
package com.tuya.smart.avs.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.avs.api.AvsLoginListener;
import com.tuya.smart.avs.login.ui.AvsLoginEmptyActivity;

import unnamed.ActivityNavigator;
import androidx.core.content.ContextCompat;

public enum AvsLoginAuthorize {

    /**
     * The single constant makes this a process-wide singleton, so every caller shares the one
     * listener field below.
     */
    INSTANCE;

    private AvsLoginListener avsLoginListener;

    public void requestAvsLogin(Context context, String productId, String serialNumber, String codeChallenge,
                                AvsLoginListener listener) {

        L.d("alex", "productId=" + productId + "  serialNumber=" + serialNumber + "  codeChallenge=" + codeChallenge);

        // Only one listener is kept: a second request replaces the first caller's listener. The
        // listener is never cleared after a callback, so a later callback still reaches it.
        avsLoginListener = listener;
        Intent intent = new Intent(context, AvsLoginEmptyActivity.class);
        intent.putExtra("key_avs_login_product_id", productId);
        intent.putExtra("key_avs_login_serial_number", serialNumber);
        intent.putExtra("key_avs_login_code_challenge", codeChallenge);

        launchLoginActivity(context, intent);
    }

    public void onLoginError(int errorCode, String errorMsg) {

        L.d("alex", "onLoginError:  code=" + errorCode + "  msg=" + errorMsg);

        if (avsLoginListener != null) {
            avsLoginListener.onLoginFail(errorCode, errorMsg);
        }
    }


    public void onLoginResult(String authorizationCode, String clientId, String redirectUri, String productId, String state) {

        // the authorization code is a credential and is not written to the log
        L.d("alex", "onLoginResult:  redirectUri=" + clientId + "  clientId=" + redirectUri);

        if (avsLoginListener != null) {
            avsLoginListener.onLoginSuccess(authorizationCode, clientId, redirectUri, productId, state);
        }
    }


    public void onLoginCancel() {
        L.d("alex", "onLoginCancel");

        if (avsLoginListener != null) {
            avsLoginListener.onLoginCancel();
        }
    }


    private void launchLoginActivity(Context mContext, Intent target) {
        // Activity contexts go through ActivityNavigator with request code 0. Any other context
        // goes through ContextCompat.
        if (mContext instanceof Activity) {
            ActivityNavigator.startActivity((Activity) mContext, target, 0, false);
        } else {
            ContextCompat.startActivity(mContext, target, null);
        }
    }
}

package com.tuya.smart.avs.api;

/**
 * The outcome of an Alexa (Amazon) sign-in for a device.
 */
public interface AvsLoginListener {
    void onLoginSuccess(String authorizationCode, String clientId, String redirectUri, String productId, String state);

    void onLoginFail(int errorCode, String errorMsg);

    void onLoginCancel();
}

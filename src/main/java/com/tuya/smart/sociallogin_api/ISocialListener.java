package com.tuya.smart.sociallogin_api;

/**
 * The outcome of a social sign-in: the account's session, an error, or the user's cancel.
 */
public interface ISocialListener {
    void onComplete(Object session);

    void onError(ISocialError error);

    void onCancel();
}

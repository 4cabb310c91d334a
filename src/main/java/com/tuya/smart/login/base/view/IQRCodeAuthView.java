/*
 * QR login confirmation screen: told of success, failure, or the app name.
 */
package com.tuya.smart.login.base.view;


public interface IQRCodeAuthView {
    void loginSuccess();

    void loginFailure(String error);

    void reFreshAppInfo(String appName);
}

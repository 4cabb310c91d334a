/*
 * Authorizes a QR code's token, looks up its device's app, tears down.
 */
package com.tuya.smart.login.base.model;

public interface IQRCodeModel {
    void tokenLogin(String qrUrl);

    void getInfo(String deviceId);

    void onDestroy();
}

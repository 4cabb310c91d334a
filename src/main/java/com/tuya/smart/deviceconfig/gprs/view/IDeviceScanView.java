package com.tuya.smart.deviceconfig.gprs.view;

/**
 * The page where a GPRS or NB device's code is scanned or typed, then bound.
 */
public interface IDeviceScanView {
    void hideLoading();

    void gotoSucc(String devId);

    void updateUUid(String uuid);

    void updateConfirm();
}

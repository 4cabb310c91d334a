package com.tuya.smart.deviceconfig.auto.view;

/**
 * The list of devices that the search found, while their pairing runs.
 */
public interface IScanFindConfigView {
    void hideLoading();
}

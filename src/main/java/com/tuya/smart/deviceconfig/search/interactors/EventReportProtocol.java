package com.tuya.smart.deviceconfig.search.interactors;

/**
 * Reports which product the user chose.
 */
public interface EventReportProtocol {
    void deviceChooseClick(String deviceId);
}

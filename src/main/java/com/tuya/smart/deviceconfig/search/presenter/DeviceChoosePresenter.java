/*
 * Forwards a device-choice click to the network event reporter it creates, giving subclasses a
 * shared reporting method.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import com.tuya.smart.deviceconfig.search.interactors.EventReportProtocol;

public class DeviceChoosePresenter {

    private final EventReportProtocol eventReport;

    public DeviceChoosePresenter() {
        eventReport = new EventReportProtocolImpl();
    }

    public void deviceChooseResport(String deviceId) {
        eventReport.deviceChooseClick(deviceId);
    }
}

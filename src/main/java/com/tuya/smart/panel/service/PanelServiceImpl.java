package com.tuya.smart.panel.service;

import com.tuya.smart.panelapi.AbsPanelService;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.ScanResultEvent;

/** The scan result reaches the open React Native panel (RNDevicePanelPresenter listens on the bus). */
public class PanelServiceImpl extends AbsPanelService {
    @Override
    public void sendScanResult(ScanResultEvent event) {
        TuyaSdk.getEventBus().post(event);
    }
}

package com.tuya.smart.panelapi;

import com.tuya.smart.api.service.MicroService;

import unnamed.ScanResultEvent;

/** The panels' service: a scan that a panel asked for hands its result back through it. */
public abstract class AbsPanelService extends MicroService {
    public abstract void sendScanResult(ScanResultEvent event);
}

package com.tuyasmart.stencil.event;

import unnamed.ScanResultEvent;

/**
 * Hears a QR code scanned for a panel.
 */
public interface ScanEvent {
    void onEvent(ScanResultEvent event);
}

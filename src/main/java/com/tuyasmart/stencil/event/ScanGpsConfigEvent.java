package com.tuyasmart.stencil.event;

import unnamed.ScanGpsConfigEventModel;

/**
 * Hears that a scanned GPRS device is to be configured.
 */
public interface ScanGpsConfigEvent {
    void onEvent(ScanGpsConfigEventModel event);
}

package com.tuya.smart.panel.firmware.model;

/**
 * A screen that waits while a device downloads its firmware.
 */
public interface IDownloadPackageCallback {

    interface IDownloadPackageView {
        void onTimeOut();
    }
}

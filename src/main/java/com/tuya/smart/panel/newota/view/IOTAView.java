package com.tuya.smart.panel.newota.view;

/**
 * The firmware upgrade page's parts.
 */
public interface IOTAView {

    /** Told of the upgrade's course: status code, module type, device and what goes with it. */
    interface IOTAControlModel {
        void onStatusChanged(int status, int type, String devId, Object extra);
    }
}

package com.tuya.smart.deviceconfig.wired.view;

/**
 * The page that searches the LAN for gateways.
 */
public interface IScanGateway {
    void showToast(String msg);

    boolean getRunningState();

    void finishActivity();
}

package com.tuya.smart.homepage.view.bean;

/**
 * Hears that the user moved devices to another order on the home page.
 */
public interface DeviceMoveSortListener {
    void onMoveSortListener();
}

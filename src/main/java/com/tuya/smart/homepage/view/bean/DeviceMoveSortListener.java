package com.tuya.smart.homepage.view.bean;

/**
 * Told when the lamps of the home were moved between rooms or sorted.
 */
public interface DeviceMoveSortListener {
    void onMoveSortListener();
}

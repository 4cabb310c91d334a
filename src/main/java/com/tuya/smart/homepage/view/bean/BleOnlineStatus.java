package com.tuya.smart.homepage.view.bean;

/**
 * The Bluetooth badge of a tile: none (Wi-Fi devices, groups), online or offline.
 */
public enum BleOnlineStatus {
    INVISIBLE, BLE_ONLINE, BLE_OFFLINE
}

package com.tuya.smart.deviceconfig.wifi.utils

/**
 * The order of a Wi-Fi list: as scanned, strongest first, or 2.4 GHz networks first and then
 * strongest first.
 */
enum class WifiSortType {
    NONE, RSSI, FREQUENCY_RSSI
}

package com.tuya.smart.deviceconfig.wifi.utils

/**
 * How a Wi-Fi network is secured, read from its scan capabilities.
 */
enum class WifiEncryptType {
    OPEN, WEP, PSK, EAP
}

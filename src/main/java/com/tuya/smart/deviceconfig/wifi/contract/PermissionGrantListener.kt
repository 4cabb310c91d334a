package com.tuya.smart.deviceconfig.wifi.contract

/**
 * Told when the location permission that the Wi-Fi list needs was granted.
 */
interface PermissionGrantListener {
    fun onPermissionGrant()
}

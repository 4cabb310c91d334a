/*
 * Represents one network by SSID and capabilities, merging data from possibly several scan
 * entries. setLevel keeps the strongest signal and setFrequency accumulates band flags, so it can
 * be called repeatedly. Equality uses only ssid and capabilities, because those are the
 * constructor properties.
 */
package com.tuya.smart.deviceconfig.wifi.utils

import android.net.wifi.WifiManager
import com.tuya.smart.deviceconfig.base.extension.is24GHz
import com.tuya.smart.deviceconfig.base.extension.is5GHz

data class WifiScanResult constructor(val ssid: String, val capabilities: String) {

    /**
     * Starts at MIN_VALUE so the first setLevel call always takes the reading.
     */
    private var level = Integer.MIN_VALUE

    companion object {
        const val LEVEL_NUM = 4
        const val WEP = "WEP"
        const val PSK = "PSK"
        const val EAP = "EAP"
    }

    private var has24G = false

    private var has5G = false

    fun is24G() = has24G && !has5G

    fun is5G() = !has24G && has5G

    fun is245G() = has24G && has5G

    val frequency: String
        get() {
            // Returns an empty string when no band has been recorded.
            return when {
                is245G() -> "2.4G/5G"
                is24G() -> "2.4G"
                is5G() -> "5G"
                else -> ""
            }
        }

    val rssiLevel: Int
        get() = WifiManager.calculateSignalLevel(level, LEVEL_NUM)

    val encrypt: WifiEncryptType
        get() {
            // Checks WEP, then PSK, then EAP. For example, "[WPA2-PSK-CCMP][ESS]" gives PSK, and
            // no match leaves OPEN.
            var type = WifiEncryptType.OPEN
            if (capabilities.contains(WEP)) {
                type = WifiEncryptType.WEP
            } else if (capabilities.contains(PSK)) {
                type = WifiEncryptType.PSK
            } else if (capabilities.contains(EAP)) {
                type = WifiEncryptType.EAP
            }
            return type
        }

    fun isOpenWifi() = encrypt == WifiEncryptType.OPEN


    fun setLevel(level: Int) {
        // Keeps the maximum reading; for example, -70 followed by -60 keeps -60.
        this.level = level.coerceAtLeast(this.level)
    }

    fun setFrequency(frequency: Int) {

        if (frequency.is24GHz()) {
            has24G = true
        }
        if (frequency.is5GHz()) {
            has5G = true
        }

    }
}

/*
 * Provides predicates over WifiScanResult that return true when a result matches a condition such
 * as band, encryption, weak signal, unsuitable SSID or a disabled saved network. combineFilter ORs
 * several predicates and reverseFilter negates one. The saved-network check reads from a
 * WifiManager obtained once, when the object is first used.
 */
package com.tuya.smart.deviceconfig.wifi.utils

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.sdk.TuyaSdk

object WifiFilter {
    private val mWifiManager: WifiManager =
        TuyaSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    val noneFilter = { _: WifiScanResult -> false }

    /**
     * Dual-band results fail is5G(), so only 5 GHz-only networks match.
     */
    val fiveGFilter = { wifi: WifiScanResult -> wifi.is5G() && !wifi.is245G() }

    val fiveGAndEapFilter =  { wifi: WifiScanResult -> wifi.is5G() || wifi.encrypt == WifiEncryptType.EAP }

    val passwordFilter = { wifi: WifiScanResult -> !wifi.isOpenWifi() }

    val notSuitableSSIDFilter = { wifi: WifiScanResult ->
        val context = TuyaSdk.getApplication() as Context;
        !BindDeviceUtils.isSuitableAP(context, wifi.ssid)
    }

    /**
     * rssiLevel is bucketed into 0..3, so levels 0 and 1 match.
     */
    val rssiLevelLowFilter = { wifi: WifiScanResult -> wifi.rssiLevel < 2 }

    // Matches a saved network with the same SSID that the system has disabled
    val passwordNotRightFilter = { wifi: WifiScanResult ->
        mWifiManager.configuredNetworks?.any{
            if (it.SSID != null) {
                // Saved SSIDs are compared with their double quotes removed, so a quoted stored
                // name matches the bare scan SSID.
                wifi.ssid == it.SSID.replace("\"", "") && it.status == WifiConfiguration.Status.DISABLED
            } else {
                false
            }
        } ?: false
    }

    /**
     * Matches when any given filter matches; with no filters, any() on an empty array makes it
     * never match.
     */
    fun combineFilter(vararg filters: (WifiScanResult) -> Boolean): (WifiScanResult) -> Boolean {
        return { result: WifiScanResult ->
            filters.any { it.invoke(result) }
        }
    }

    fun reverseFilter(filters: (WifiScanResult) -> Boolean): (WifiScanResult) -> Boolean {
        return { result: WifiScanResult -> !filters.invoke(result) }
    }
}

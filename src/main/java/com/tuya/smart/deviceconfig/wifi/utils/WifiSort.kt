/*
 * Sorts the map's values with a comparator chosen by type, then refills the same map, so its
 * insertion order becomes the new order; NONE leaves the map untouched.
 */
package com.tuya.smart.deviceconfig.wifi.utils

/**
 * Reorders scan results (kept by SSID) in place.
 */
object WifiSort {
    fun sort(type: WifiSortType, results: LinkedHashMap<String, WifiScanResult>) {
        val comparator: Comparator<WifiScanResult> = when (type) {
            WifiSortType.NONE -> return
            WifiSortType.RSSI -> compareByDescending { it.rssiLevel }
            // 2.4 GHz entries (key 0) come before 5 GHz entries (key 1), strongest first within
            // each group.
            WifiSortType.FREQUENCY_RSSI -> compareBy<WifiScanResult> { if (it.is5G()) 1 else 0 }.thenByDescending { it.rssiLevel }
        }
        val sorted = results.values.sortedWith(comparator)
        results.clear()
        sorted.forEach { results[it.ssid] = it }
    }
}

/*
 * String constants shared by the Wi-Fi configuration code, covering keys, result and source
 * values, speed statuses and band labels, plus four signal-strength icons kept in order.
 */
package com.tuya.smart.deviceconfig.wifi.constant

import com.tuya.smart.deviceconfig.R

const val EMPTY_STRING: String = ""
const val HAS_CLICK_FULL_VIDEO: String = "has_click_full_video"
// 是否已经点击过帮助页
const val HAS_CLICK_HELP = "has_click_help"
const val HAS_SCANNED_BLE_WIFI: String = "has_scanned_ble_wifi"
const val CLICK_SCANNED_HOTSPOT_SSID: String = "click_scanned_hotspot_ssid"
const val LIGHT_STATUS: String = "light_status"
const val WIFI_SSID = "wifi_ssid"
const val AP = "ap"
const val EZ = "ez"
const val RESET_LINK_MODE = "resetLinkMode"


const val WIFI_CHOOSE_TYPE = "wifi_choose_type"
const val IS_SUCCESS = "is_success"
const val CONFIG_TYPE = "config_type"
const val SYSTEM: String = "system"
const val APP: String = "app"
const val SOURCE_SEARCH_LIST = "searchList"
const val SOURCE_DEV_LIST = "devList"
const val CONFIG_RESULT: String = "config_result"
const val CONFIG_SUCCESS: String = "success"
const val CONFIG_FAILURE: String = "failure"
const val CONFIG_CANCEL = "cancel"
const val IS_HOTPOT_CONNECT_SUCCESS: String = "is_hotpot_connect_success"
const val WIFI_TYPE: String = "wifi_type"
const val SCANNED_BLE_WIFI_SOURCE: String = "scanned_ble_wifi_source"
const val HOTSPOT_SSID: String = "hotspot_ssid"
const val HOTSPOT_IS_SUITABLE: String = "hotspot_is_suitable"
/**
 * Holds exactly four drawables, freq1 to freq4 in that order, so an index must stay in 0..3 or the
 * lookup throws ArrayIndexOutOfBoundsException.
 */
val RSSI_IMAGE = arrayOf(
    R.drawable.config_wifi_wifi_freq1,
    R.drawable.config_wifi_wifi_freq2,
    R.drawable.config_wifi_wifi_freq3,
    R.drawable.config_wifi_wifi_freq4
)
const val STATUS_QUICK: String = "quick"
const val STATUS_SLOW: String = "slow"
/**
 * Its value is spelled "unknow", so it never equals WIFI_UNKNOW's "unknown" in a string
 * comparison.
 */
const val STATUS_UNKONW: String = "unknow"
const val WIFI_24G = "2.4G"
const val WIFI_5G = "5G"
const val WIFI_245G = "2.4G/5G"
const val WIFI_UNKNOW = "unknown"

/*
 * Maps numeric pairing error codes to user-facing title and subtitle text. Codes 1 to 6 are
 * specific router, password, DHCP and cloud failures. TIMEOUT and OTHER use Int.MAX_VALUE and one
 * below it, so they cannot overlap the small codes.
 */
package com.tuya.smart.deviceconfig.bluetooth.enum_

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.global.getString

/**
 * @suppress
 * @description: 蓝牙配网错误码
 */
enum class BleWifiOrAPErrorCode(val errorCode: Int,
                                val desc: String,
                                val subDesc: String){
    /**
     * All text is resolved once, when the enum class is first initialized, through the SDK
     * application. That application must already exist at that point, and later locale changes are
     * not reflected.
     */
    FORM_ERROR(1, getString(R.string.config_ble_wifi_form_error), ""),
    NOT_FOUND_ROUTER(2, getString(R.string.config_ble_wifi_not_found_router), getString(R.string.config_ble_wifi_not_found_router_sub_title)),
    WIFI_PASSWORD_ERROR(3, getString(R.string.config_ble_wifi_wifi_password_error), ""),
    CANNOT_NOT_CONNECT_ROUTER(4, getString(R.string.config_ble_wifi_connot_connect_router), getString(R.string.config_ble_wifi_other_sub_title)),
    DHCP_DISPATCH_FAIL(5, getString(R.string.config_ble_wifi_dhcp_dispatch_fail), getString(R.string.config_ble_wifi_other_sub_title)),
    CONNOT_NOT_CONNECT_CLOUDY(6, getString(R.string.config_ble_wifi_connot_connect_cloudy), getString(R.string.config_ble_wifi_other_sub_title)),
    TIMEOUT(Int.MAX_VALUE, getString(R.string.config_connect_fail_title), getString(R.string.config_ble_wifi_other_sub_title)),
    OTHER(Int.MAX_VALUE-1, getString(R.string.config_connect_fail_title), getString(R.string.config_ble_wifi_other_sub_title));
}

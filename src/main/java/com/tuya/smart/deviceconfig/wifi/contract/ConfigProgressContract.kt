/*
 * Presenter starts a configuration with network credentials, a product id, an optional token and a
 * mode, or stops it; the view moves through three steps, shows progress and opens failure pages.
 */
package com.tuya.smart.deviceconfig.wifi.contract

import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum

class ConfigProgressContract {
    interface Presenter {


        fun startConfig(ssid: String, password: String, definedPid: String, token: String?, mode: ConfigModeEnum)
        fun stopConfig()

    }

    interface View {
        fun updateToStepOne()
        fun updateToStepTwo()
        fun updateToStepThree()
        fun updateProgress(progress: Long)
        fun jumpToEZFailurePage(errorCode: String?, errorMsg: String?)
        fun jumpToAPFailurePage(errorCode: String?, errorMsg: String?)

        /**
         * BLE Wi-Fi failures pass a typed BleWifiOrAPErrorCode, unlike the EZ and AP pages, which
         * take a nullable string code and message.
         */
        fun jumpToBleWifiNoRouterPage(code: BleWifiOrAPErrorCode)
        fun jumpToBleWifiOtherPage(code: BleWifiOrAPErrorCode)
    }
}

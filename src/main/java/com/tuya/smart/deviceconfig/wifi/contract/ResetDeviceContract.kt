/*
 * Presenter handles the next click with a config type and full-video flag; the view opens the
 * config page.
 */
package com.tuya.smart.deviceconfig.wifi.contract

import com.tuya.smart.deviceconfig.constant.ConfigModeEnum

class ResetDeviceContract {

    interface Presenter {
        fun onNextClick(configType: Int, useFullVideo: Boolean)
    }

    interface View {
        fun jumpToConfigPage(ssid: String?, password: String?, definedPid: String?, configEntry: ConfigModeEnum)
    }
}

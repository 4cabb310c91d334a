package com.tuya.smart.deviceconfig.wifi.contract

/**
 * The Wi-Fi page of the pairing flow (its presenter adds nothing to the base one).
 */
interface WorkWifiChooseContract {
    interface Presenter
}

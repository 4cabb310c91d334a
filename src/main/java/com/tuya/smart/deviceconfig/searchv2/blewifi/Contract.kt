package com.tuya.smart.deviceconfig.searchv2.blewifi

import androidx.fragment.app.Fragment

/**
 * The Bluetooth + Wi-Fi pairing page of a found device: its Wi-Fi form, then its run.
 */
interface Contract {
    interface View {
        fun replaceFragment(fragment: Fragment)
        fun onConfigResult(success: Boolean, devId: String?, deviceName: String?, uuid: String)
    }
}

/*
 * Hands every caller the single NetworkResetDataProvider held by the companion.
 */
package com.tuya.smart.deviceconfig.wifi.data

class ResetDataRepo {
    companion object {
        private val networkDataProvider: NetworkResetDataProvider = NetworkResetDataProvider()
        fun dataProvider(): NetworkResetDataProvider  = networkDataProvider
    }
}

/*
 * Presenter requests a token and opens an explain page; the view gets the token result and shows
 * or hides loading.
 */
package com.tuya.smart.deviceconfig.wifi.contract

interface BaseWorkWifiChooseContract {
    interface View: PermissionGrantListener{
        fun onGetTokenFail(msg: String?)
        fun onGetTokenSuccess(token: String?)
        fun showLoading()
        fun hideLoading()
    }
    interface Presenter {
        fun requestToken()
        fun openExplainPage()
    }
}

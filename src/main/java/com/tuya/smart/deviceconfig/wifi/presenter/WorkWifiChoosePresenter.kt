/*
 * Presenter for the Wi-Fi choose screen, adding nothing beyond BasePresenter and the contract.
 */
package com.tuya.smart.deviceconfig.wifi.presenter

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.wifi.contract.WorkWifiChooseContract

open class WorkWifiChoosePresenter : BasePresenter(), WorkWifiChooseContract.Presenter

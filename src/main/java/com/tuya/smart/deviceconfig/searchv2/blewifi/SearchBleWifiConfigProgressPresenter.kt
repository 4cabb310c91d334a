/*
 * Runs the BLE-to-Wi-Fi pairing for a single device uuid through a SearchConfigModel that shares
 * the base presenter's handler. startConfig runs the base start first and then hands ssid,
 * password and token to the model, with this presenter as listener. Success and failure callbacks
 * are turned into ConfigProcessEventModel posts on the SDK event bus, which
 * SearchBleWifiConfigPresenter.onEvent consumes by uuid. Stopping goes through a confirm dialog,
 * which marks the run cancelled, stops the model and finishes the activity.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi

import android.app.Activity

import androidx.fragment.app.Fragment

import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView
import com.tuya.smart.deviceconfig.searchv2.SearchConfigModel
import com.tuya.smart.deviceconfig.searchv2.blewifi.event.ConfigProcessEventModel
import com.tuya.smart.deviceconfig.searchv2.blewifi.event.ConfigProcessEventModel.CONFIG_STATUS
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class SearchBleWifiConfigProgressPresenter : BindDevicePresenter, ITuyaBleConfigListener {

    private val deviceUuid: String

    private val configModel: SearchConfigModel

    /**
     * The base receives fragment.activity, but the model is built with the separate activity
     * argument.
     */
    constructor(activity: Activity, fragment: Fragment, deviceView: IBindDeviceView, mDeviceUUID: String) : super(
        fragment.activity,
        fragment,
        deviceView
    ) {
        deviceUuid = mDeviceUUID
        configModel = SearchConfigModel(activity, mHandler)
    }

    override fun startConfig() {
        // The base start runs before the BLE config, which then reads ssid, password and token.
        super.startConfig()

        view.showDeviceFindTip(deviceUuid)
        configModel.startBleWifiConfig(deviceUuid, ssid, password, token, this)
    }

    override fun onSuccess(bean: DeviceBean) {
        view.showBindDeviceSuccessTip()
        // The bound device is recorded with the manager before the success view is shown.
        BindDeviceManager.getInstance().configDevSuccess(bean)
        view.showSuccessView()

        val r = Runnable { postConfigEvent(bean.devId, deviceUuid, bean.name, CONFIG_STATUS.SUCCESS) }
        // The success event is posted 2500 ms later on mHandler rather than right away.
        mHandler.postDelayed(r, 2500L)
    }

    override fun onFail(code: String, msg: String, o: Any?) {
        // A failure event carries an empty devId and name plus the SDK's code and message, and the
        // listening presenter turns it into a false result.
        postConfigEvent("", deviceUuid, "", CONFIG_STATUS.FAIL, code, msg)
    }

    override fun confirmStopConfig() {
        // Once a stop is confirmed, isCancelled is true and later calls show no dialog.
        if (!isCancelled) {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                activity,
                activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_add_stop),
                activity.getString(R.string.ty_confirm),
                activity.getString(R.string.cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        isCancelled = true
                        stopConfig()
                    }

                    override fun onCancelClick() {

                    }

                })
        }
    }

    override fun stopConfig() {
        configModel.stopBleWifiConfig(deviceUuid)
        // The model is stopped before the activity is finished.
        activity.finish()
    }

    /**
     * Callers may leave out code, msg and bean, which default to empty strings and null.
     */
    private fun postConfigEvent(
        devId: String,
        uuid: String,
        name: String,
        status: CONFIG_STATUS,
        code: String = "",
        msg: String = "",
        bean: ConfigErrorBean? = null
    ) {
        val model = ConfigProcessEventModel(devId, uuid, name, status, code, msg, bean)
        TuyaSdk.getEventBus().post(model)
    }

    /**
     * Stop notifications from the SDK are ignored.
     */
    override fun onConfigStopped() {

    }
}

/*
 * Handles the Next action on the reset-device screen: it fetches a pairing token through
 * ResetDeviceModel for the stored SSID and password. It then either starts BLE-Wi-Fi pairing or
 * opens the config page for the chosen mode.
 */
package com.tuya.smart.deviceconfig.wifi.presenter

import android.app.Activity
import android.content.Context
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.extension.finishActivity
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.discover.BleScanServiceManager
import com.tuya.smart.deviceconfig.wifi.contract.ResetDeviceContract
import com.tuya.smart.deviceconfig.wifi.model.ResetDeviceModel
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.utils.ToastUtil

class ResetDevicePresenter(val ctx: Context, val view: ResetDeviceContract.View) : BasePresenter(), ResetDeviceContract.Presenter {

    private val resetModel = ResetDeviceModel(ctx)

    override fun onNextClick(mode: Int, isBleWifi: Boolean) {
        val ssid = ConfigConstant.getCurrentSsid()
        val pass = ConfigConstant.getCurrentPass()
        // Needs a non-empty SSID and a non-null password (an empty password is allowed); otherwise
        // the click does nothing.
        if (!ssid.isNullOrEmpty() && pass != null) {
            ProgressUtils.showLoadingViewFullPage(ctx)
            // The loading view is hidden on both outcomes; on failure the error message is shown
            // as a toast and the screen stays open.
            resetModel.getDevConfigToken({ token ->
                ProgressUtils.hideLoadingViewFullPage()
                if (isBleWifi){
                    // This path casts ctx to Activity, so it needs an Activity context, and it
                    // leaves the current screen open.
                    BleScanServiceManager.getInstance().startBleWifiAction(ctx as Activity, ssid, pass, token)
                }else{
                    // The int mode is mapped through ConfigModeEnum.getFromType before the jump,
                    // and the screen closes afterwards.
                    val configModeEnum = ConfigModeEnum.getFromType(mode)
                    view.jumpToConfigPage(ssid, pass, token, configModeEnum)
                    ctx.finishActivity()
                }
            }, { message ->
                ProgressUtils.hideLoadingViewFullPage()
                ToastUtil.showToast(ctx, message)
            })
        }
    }

}

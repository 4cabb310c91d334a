/*
 * Drives the BLE Wi-Fi setup screens for one device uuid by swapping fragments in the view and
 * reacting to event-bus events. On creation it shows the Wi-Fi chooser and registers itself on the
 * SDK event bus, so onDestroy must unregister it. A fragment-switch event with status 8 stores the
 * chosen ssid and password and swaps in the progress fragment, passing along the ssid, password,
 * token and uuid. A config-process event for this uuid then reports success or failure to the
 * view.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter
import android.os.Bundle
import android.text.TextUtils

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiChooseFragment
import com.tuya.smart.deviceconfig.base.eventbus.event.BleWifiConfigProcessEvent
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel
import com.tuya.smart.deviceconfig.base.extension.encryptSpString
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum
import com.tuya.smart.deviceconfig.searchv2.blewifi.event.ConfigProcessEventModel
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.TuyaSdk

/**
 * The view and uuid are fixed for the presenter's lifetime, while ssid and password stay empty
 * until a status-8 switch event fills them.
 */
class SearchBleWifiConfigPresenter(mView: Contract.View, mUUID: String) :
    BleWifiConfigProcessEvent, DevConfigChangeFragmentEvent, BasePresenter() {

    private val view = mView

    private val uuid = mUUID

    private var ssid: String = ""
    private var password: String = ""


    fun getMUUID(): String {
        return uuid
    }

    fun getMView(): Contract.View {
        return view
    }

    companion object {
         const val SUPPORT_5G = 1
    }

    init {
        val secondBundle = Bundle()
        // The chooser is told 5G Wi-Fi is supported only when the BLE manager's config flag for
        // this uuid equals SUPPORT_5G exactly, so a flag of 0 or 2 both give false.
        secondBundle.putBoolean(
            "is_support_5g_wifi",
            TuyaHomeSdk.getBleManager().getConfigDeviceFlag(uuid) == SUPPORT_5G
        )
        secondBundle.putInt("config_type", TuyaConfigTypeEnum.EZ.getType())
        val f = ScanConfigWifiChooseFragment()
        f.setArguments(secondBundle)
        view.replaceFragment(f)
        // Registration comes after the first fragment is shown.
        TuyaSdk.getEventBus().register(this)
    }

    override fun onEventMainThread(eventModel: DevConfigSwitchFragmentEventModel) {
        val switchStatus = eventModel.switchStatus
        // Only status 8 carrying a non-null bundle is acted on, and every other switch event is
        // ignored.
        if (switchStatus == 8) {
            val bundle = eventModel.bundle
            if (bundle != null) {
                // Missing extras become empty strings, which later blocks the encrypt step in
                // onEvent.
                ssid = bundle.getString("extra_key_ssid") ?: ""
                password = bundle.getString("extra_key_pwd") ?: ""
                // The token is passed on as is, even if it is null.
                val token = bundle.getString("extra_key_token")
                val secondBundle = Bundle()
                secondBundle.putString("INTENT_CONFIG_DEV_SSID", ssid)
                secondBundle.putString("INTENT_CONFIG_DEV_PASSWORD", password)
                secondBundle.putString("INTENT_CONFIG_DEV_TOKEN", token)
                secondBundle.putString("key_uuid", uuid)
                val f = SearchBleWifiConfigProgressFragment()
                f.setArguments(secondBundle)
                view.replaceFragment(f)
            }
        }
    }

    override fun onEvent(eventModel: ConfigProcessEventModel) {
        // Events for other devices are dropped, so several presenters can share the bus.
        if (uuid == eventModel.uuid) {
            val devId = eventModel.devId
            val deviceName = eventModel.deviceName
            if (eventModel.configStatus == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
                // This branch runs only when a status-8 event has already set both ssid and
                // password. The call's second argument embeds the ssid.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(ssid)) {
                    password.encryptSpString(WifiChooseFragmentPresenter.S_PS_AES_KEY, "TY_WIFI_PASSWD$ssid")
                }
                view.onConfigResult(true, devId, deviceName, uuid)
            } else {
                view.onConfigResult(false, devId, deviceName, uuid)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }


}

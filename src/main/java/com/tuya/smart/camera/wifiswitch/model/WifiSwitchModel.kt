/*
 * Asks a device over MQTT for the Wi-Fi networks it can see. It reports, as handler message codes,
 * whether the request was sent and later the list the device replies with.
 */
package com.tuya.smart.camera.wifiswitch.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.android.mqtt.MqttMessageBean
import com.tuya.smart.camera.base.model.BaseCameraModel
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.sdk.api.IResultCallback

class WifiSwitchModel(context: Context,safeHandler: SafeHandler,devId: String): BaseCameraModel(context,devId,safeHandler) {

    companion object {
        const val MSG_GET_LIST_SUCCESS = 101
        const val MSG_GET_LIST_SEND_SUCCESS = 102
        const val MSG_GET_LIST_SEND_FAIL = 103
    }

    /**
     * Only messages with the Wi-Fi switch protocol id are passed on, and anything else on the
     * retain channel is dropped.
     */
    private val retainListener = object : ITuyaMqttRetainChannelListener {
        override fun onMessageReceived(messageBean: MqttMessageBean) {
            if (messageBean.protocol == WiFiSwitchManager.RROTOCOL_ID) {
                resultSuccess(MSG_GET_LIST_SUCCESS, messageBean.data)
            }
        }
    }

    fun getWifiList(tId: String) {
        // Listening starts before the request goes out. The manager keeps the listener once, so
        // calling getWifiList again does not register it twice.
        WiFiSwitchManager.receiverMqttData(retainListener)
        val param = WifiSwitchUtils.parseUpGetListJson(devId, tId)
        WiFiSwitchManager.sendMqttData(devId, param, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                resultError(MSG_GET_LIST_SEND_FAIL, code, error)
            }

            override fun onSuccess() {
                resultSuccess(MSG_GET_LIST_SEND_SUCCESS, null)
            }

        })
    }
}

/*
 * Sends a device an MQTT request to join a Wi-Fi network and relays the results to the handler as
 * message codes. The password is encrypted with a fresh IV before the request is built. The
 * IResultCallback reports whether the send worked, and a retain-channel listener reports the
 * device's later reply.
 */
package com.tuya.smart.camera.wifiswitch.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.android.mqtt.MqttMessageBean
import com.tuya.smart.camera.base.model.BaseCameraModel
import com.tuya.smart.camera.utils.AES
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.sdk.api.IResultCallback

class WifiLinkingModel(context: Context, safeHandler: SafeHandler, devId: String) : BaseCameraModel(context, devId, safeHandler) {

    companion object {
        const val MSG_START_LINKING_SUCCESS = 101
        const val MSG_START_LINKING_FAIL = 102
        const val MSG_GET_LINKING_STATUS_SUCCESS = 103
    }

    fun startLinking(ssid: String, passwd: String, tId: String) {

        val aes = AES()
        aes.iv = AES.getGUID()
        // The password is encrypted with tId and the device's localKey, and the IV read on the
        // next line goes into the request with the ciphertext.
        val password = aes.encrypt(passwd, tId, device.localKey)
        val iv = aes.iv
        val param = WifiSwitchUtils.parseUpConnectWifi(devId, ssid, password, tId, iv)

        // The listener is registered before the send, so a reply cannot arrive before it. The
        // manager keeps each listener once, so repeated calls do not register it twice.
        WiFiSwitchManager.receiverMqttData(retainListener)
        WiFiSwitchManager.sendMqttData(devId, param, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                resultError(MSG_START_LINKING_FAIL, code, error)
            }

            override fun onSuccess() {
                resultSuccess(MSG_START_LINKING_SUCCESS, null)
            }

        })
    }

    private val retainListener = object : ITuyaMqttRetainChannelListener {
        override fun onMessageReceived(messageBean: MqttMessageBean) {
            if (messageBean.protocol == WiFiSwitchManager.RROTOCOL_ID) {
                resultSuccess(MSG_GET_LINKING_STATUS_SUCCESS, messageBean.data)
            }
        }
    }
}

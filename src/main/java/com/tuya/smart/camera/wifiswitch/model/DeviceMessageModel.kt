/*
 * Asks the camera for its current Wi-Fi over MQTT and reports back through BaseCameraModel's
 * result codes. Code 100 carries the parsed bean when a matching reply arrives, and 101 carries
 * the error when sending fails. getWifiValue registers retainListener with WiFiSwitchManager
 * before sending, so a reply is already listened for when the request goes out. unReceiverMqtt
 * ends the listening.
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

/** Asks the camera (protocol 801, "wifiInfo") for the network it is on; the answer comes as 100 with a WifiValueBean. */
class DeviceMessageModel(context: Context, safeHandler: SafeHandler, devId: String) : BaseCameraModel(context, devId, safeHandler) {

    private val retainListener = object : ITuyaMqttRetainChannelListener {
        override fun onMessageReceived(messageBean: MqttMessageBean) {
            // Only messages with WiFiSwitchManager's protocol id are parsed. A null parse result
            // is dropped without any report.
            if (messageBean.protocol == WiFiSwitchManager.RROTOCOL_ID) {
                WifiSwitchUtils.parseLoadWifiInfo(messageBean.data)?.let { resultSuccess(100, it) }
            }
        }
    }

    fun getWifiValue(tId: String) {
        WiFiSwitchManager.receiverMqttData(retainListener)
        WiFiSwitchManager.sendMqttData(devId, WifiSwitchUtils.parseUpWifiInfo(devId, tId), object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                resultError(101, code, error)
            }

            // A successful send reports nothing; the answer comes later through retainListener.
            override fun onSuccess() {
            }
        })
    }

    fun unReceiverMqtt() {
        WiFiSwitchManager.unReceiverMqtt()
    }
}

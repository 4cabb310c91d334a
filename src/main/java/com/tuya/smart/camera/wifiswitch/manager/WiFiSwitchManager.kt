package com.tuya.smart.camera.wifiswitch.manager

import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback

object WiFiSwitchManager {
    /**
     * One set shared by every model, since this is a singleton; the HashSet keeps each listener
     * once.
     */
    private val listeners = HashSet<ITuyaMqttRetainChannelListener>()
    /**
     * Every message sent here uses protocol 801, the same number the model listeners filter
     * incoming messages on.
     */
    const val RROTOCOL_ID = 801

    fun sendMqttData(mDevId: String, param: HashMap<String, Any>, callback: IResultCallback) {
        TuyaHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(mDevId, param, RROTOCOL_ID, callback)
    }

    // Registers a listener with the MQTT channel only the first time it is seen
    fun receiverMqttData(listener: ITuyaMqttRetainChannelListener) {
        if (listeners.add(listener)) {
            TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(listener)
        }
    }

    /**
     * Unregisters every listener that receiverMqttData has added, across all models using this
     * object.
     */
    fun unReceiverMqtt() {
        for (listener in listeners) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(listener)
        }
        // forgotten as well, so that the next receiverMqttData registers its listener again
        listeners.clear()
    }
}

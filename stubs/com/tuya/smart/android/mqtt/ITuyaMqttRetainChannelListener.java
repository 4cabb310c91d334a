// Stand-in for Tuya SDK: com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener.
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean messageBean);
}

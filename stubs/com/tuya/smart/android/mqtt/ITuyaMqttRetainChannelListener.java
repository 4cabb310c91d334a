// Stand-in for the vendor's SDK: com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener.
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean messageBean);
}

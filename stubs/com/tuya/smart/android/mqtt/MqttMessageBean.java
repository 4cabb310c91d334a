// Stand-in for Tuya SDK: com.tuya.smart.android.mqtt.MqttMessageBean.
package com.tuya.smart.android.mqtt;

public class MqttMessageBean {
}

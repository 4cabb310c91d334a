// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils (sends a camera's MQTT messages).
package com.tuya.smart.camera.ipccamerasdk.utils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/** Sends a JSON message to a device on protocol 308 (a call's events) through the message channel. */
public class MqttServiceUtils {
    public static void sendMQTT308Message(String devId, String content) {
        TuyaHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(devId, JSON.parseObject(content), 308, null);
    }
}

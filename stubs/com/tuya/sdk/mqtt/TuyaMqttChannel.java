// Stand-in for Tuya SDK: the device message channel behind TuyaHomeSdk.getMqttChannelInstance(), over the in-memory cloud.
package com.tuya.sdk.mqtt;

public class TuyaMqttChannel {
}

/*
 * Keeps one shared MQTT camera device manager per process. generateTuyaSmartMqtt builds it on
 * first use, and onDestroyTuyaSmartCamera destroys it and clears the field so that the next call
 * builds a fresh one.
 */
package com.tuya.smart.camera.middleware.mqtt;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;

public class TuyaSmartMqttFactory {
    public static volatile ITuyaMqttCameraDeviceManager mTuyaSmartMqtt;

    /**
     * 创建当前sdk能力调用管理器
     */
    public static ITuyaMqttCameraDeviceManager generateTuyaSmartMqtt(String devId) {
        // Double-checked locking on a volatile field. While a manager exists, later devId
        // arguments are ignored.
        if (mTuyaSmartMqtt == null) {
            synchronized (TuyaSmartCameraP2PFactory.class) {
                if (mTuyaSmartMqtt == null) {
                    try {
                        mTuyaSmartMqtt = new MqttIPCCameraDeviceManager(devId, TuyaSmartMqttFactory.class.getSimpleName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mTuyaSmartMqtt;
    }

    /**
     * 销毁当前sdk的调用器
     */
    public static void onDestroyTuyaSmartCamera() {
        if (mTuyaSmartMqtt != null) {
            mTuyaSmartMqtt.onDestroy();
            mTuyaSmartMqtt = null;
        }
    }
}

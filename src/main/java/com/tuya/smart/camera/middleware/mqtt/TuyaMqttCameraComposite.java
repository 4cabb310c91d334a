/*
 * Holds a static, process-wide map from device id to MQTT camera controller, which getChild reads
 * and remove prunes.
 */
package com.tuya.smart.camera.middleware.mqtt;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceController;

import java.util.HashMap;
import java.util.Map;

public class TuyaMqttCameraComposite {
    public static Map<String, ITuyaMqttCameraDeviceController> mqttCameraMaps = new HashMap<>();

    public static void add(String deviceId) {
    }

    public static ITuyaMqttCameraDeviceController getChild(String deviceId) {
        // Returns null when no controller is stored under deviceId.
        return mqttCameraMaps.get(deviceId);
    }

    public static void remove(String deviceId) {
        mqttCameraMaps.remove(deviceId);
    }
}

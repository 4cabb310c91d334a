// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceController (a camera's data-point
// controller as a composite of cameras keeps it; the app calls none of its members).
package com.tuya.smart.camera.devicecontrol;

public interface ITuyaMqttCameraDeviceController {
}

// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.mode.CameraFocus (a camera setting's modes and the dp value each one sends).
package com.tuya.smart.camera.devicecontrol.mode;

public enum CameraFocus {
    ZOOM_IN("1"),
    ZOOM_OUT("0");

    private final String dpValue;

    CameraFocus(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

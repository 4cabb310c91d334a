// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode (a camera setting's modes and the dp value each one sends).
package com.tuya.smart.camera.devicecontrol.mode;

public enum CameraFlipMode {
    CLOSE("0"),
    HORIZONTAL("1"),
    VERTICAL("2"),
    ROTATE180("3");

    private final String dpValue;

    CameraFlipMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

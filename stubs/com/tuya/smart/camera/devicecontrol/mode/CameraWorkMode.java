// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode (a camera setting's modes and the dp value each one sends).
package com.tuya.smart.camera.devicecontrol.mode;

public enum CameraWorkMode {
    LOW_POWER("0"),
    CONTINUOUS("1");

    private final String dpValue;

    CameraWorkMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

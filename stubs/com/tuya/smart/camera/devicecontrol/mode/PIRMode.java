// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.mode.PIRMode (a camera setting's modes and the dp value each one sends).
package com.tuya.smart.camera.devicecontrol.mode;

public enum PIRMode {
    CLOSE("0"),
    LOW("1"),
    MID("2"),
    HIGH("3"),
    OPEN("1");

    private final String dpValue;

    PIRMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

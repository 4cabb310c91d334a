// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode (a camera setting's modes and the dp value each one sends).
package com.tuya.smart.camera.devicecontrol.mode;

public enum AntiFlickerMode {
    CLOSE("0"),
    HZ50("1"),
    HZ60("2");

    private final String dpValue;

    AntiFlickerMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

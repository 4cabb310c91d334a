// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode (a camera setting's modes and the dp value each one sends).
package com.tuya.smart.camera.devicecontrol.mode;

public enum DoorBellRingMode {
    MATCH("1"),
    REMOVE("0");

    private final String dpValue;

    DoorBellRingMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode (a camera setting's modes and the dp value each one sends).
package com.tuya.smart.camera.devicecontrol.mode;

public enum DoorBellRingSoundsMode {
    RING_1("1"),
    RING_2("2"),
    RING_3("3"),
    RING_4("4");

    private final String dpValue;

    DoorBellRingSoundsMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

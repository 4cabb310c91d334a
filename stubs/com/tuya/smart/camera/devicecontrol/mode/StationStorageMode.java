// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.mode.StationStorageMode (a camera setting's modes and the dp value each one sends).
package com.tuya.smart.camera.devicecontrol.mode;

public enum StationStorageMode {
    INNER("0"),
    SDCARD("1"),
    HARD_DISK("2");

    private final String dpValue;

    StationStorageMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

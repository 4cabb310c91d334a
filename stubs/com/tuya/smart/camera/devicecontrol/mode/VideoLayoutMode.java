// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode (a camera setting's modes and the dp value each one sends).
package com.tuya.smart.camera.devicecontrol.mode;

public enum VideoLayoutMode {
    FULL("0"),
    ZOOM("1"),
    ALL("2");

    private final String dpValue;

    VideoLayoutMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

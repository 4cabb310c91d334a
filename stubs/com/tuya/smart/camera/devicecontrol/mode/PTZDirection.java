// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.mode.PTZDirection (a camera setting's modes and the dp value each one sends).
package com.tuya.smart.camera.devicecontrol.mode;

public enum PTZDirection {
    UP("0"),
    RIGHT("2"),
    DOWN("4"),
    LEFT("6"),
    CALIBRATING("calibrating"),
    ROTATE("rotate");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

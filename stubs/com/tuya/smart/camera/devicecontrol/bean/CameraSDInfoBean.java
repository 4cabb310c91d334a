// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean (an SD card's space as the camera reports it: "total|used|free" in KB).
package com.tuya.smart.camera.devicecontrol.bean;

public class CameraSDInfoBean {
    private final String totalSpace, usedSpace, remainSpace;

    public CameraSDInfoBean(String report) {
        String[] p = String.valueOf(report).split("\\|");
        totalSpace = p[0];
        usedSpace = p.length > 1 ? p[1] : "0";
        remainSpace = p.length > 2 ? p[2] : "0";
    }

    public String getTotalSpace() { return totalSpace; }
    public String getUsedSpace() { return usedSpace; }
    public String getRemainSpace() { return remainSpace; }
}

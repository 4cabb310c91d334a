package com.tuya.smart.homepage.bean;

/**
 * The home screen's app config: whether the camera preview shows, and from how many cameras.
 */
public class ConfigBean {
    private boolean ipcSwitch;
    private int ipcThreshold;

    public boolean isIpcSwitch() {
        return ipcSwitch;
    }

    public void setIpcSwitch(boolean ipcSwitch) {
        this.ipcSwitch = ipcSwitch;
    }

    public int getIpcThreshold() {
        return ipcThreshold;
    }

    public void setIpcThreshold(int ipcThreshold) {
        this.ipcThreshold = ipcThreshold;
    }
}

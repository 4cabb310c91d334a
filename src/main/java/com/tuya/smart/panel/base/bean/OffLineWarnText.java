package com.tuya.smart.panel.base.bean;

/**
 * The text that tells what the offline reminder does.
 */
public class OffLineWarnText {
    private String offlineSwitchRemind;

    public String getOfflineSwitchRemind() {
        return offlineSwitchRemind;
    }

    public void setOfflineSwitchRemind(String offlineSwitchRemind) {
        this.offlineSwitchRemind = offlineSwitchRemind;
    }
}

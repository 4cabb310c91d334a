package com.tuya.smart.panel.newota.bean;

/**
 * Whether the device reports its Wi-Fi signal before an upgrade, and the weakest signal (dBm) at
 * which it may upgrade.
 */
public class RssiSupportBean {
    private boolean supported;
    private int value;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

package com.tuya.smart.camera.wifiswitch.bean;

/** A Wi-Fi network as the camera reports it: its name and signal (0-100), and whether it needs a password. */
public class WifiValueBean {
    private String ssid;
    private int signal;
    private boolean encrypted;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public int getSignal() { return signal; }
    public void setSignal(int signal) { this.signal = signal; }
    public boolean isEncrypted() { return encrypted; }
    public void setEncrypted(boolean encrypted) { this.encrypted = encrypted; }
}

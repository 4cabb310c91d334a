package com.tuya.smart.panel.base.bean;

/**
 * A device's network details from the cloud: Wi-Fi signal, IP and MAC address.
 */
public class DevInfoBean {
    private Integer devStrength;
    private String ip;
    private String mac;

    public Integer getDevStrength() {
        return devStrength;
    }

    public void setDevStrength(Integer devStrength) {
        this.devStrength = devStrength;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}

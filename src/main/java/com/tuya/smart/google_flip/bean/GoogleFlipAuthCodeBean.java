package com.tuya.smart.google_flip.bean;

/**
 * A code that lets the Google assistant's skill act for the user, until it expires (seconds).
 */
public class GoogleFlipAuthCodeBean {
    private String code;
    private long expireTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}

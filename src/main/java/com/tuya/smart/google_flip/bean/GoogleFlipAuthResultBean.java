package com.tuya.smart.google_flip.bean;

/**
 * Whether the Google assistant's skill is bound to the user's account.
 */
public class GoogleFlipAuthResultBean {
    private boolean bindStatus;

    public boolean isBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(boolean bindStatus) {
        this.bindStatus = bindStatus;
    }
}

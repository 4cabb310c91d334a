/*
 * Event payload wrapping one action string, built and posted by
 * TuyaConfigEventSender.sendJsBridgeEvent.
 */
package com.tuya.smart.deviceconfig.base.eventbus.model;

public class JsBridgeEventModel {
    private String action;

    public JsBridgeEventModel(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}

/*
 * Holds one received push message: the sender string and the raw data map that
 * FcmManager.onReceive converts into JSON.
 */
package com.tuya.smart.fcmpush.fcm;

import java.util.Map;

public class PushModel {

    private String from;

    private Map data;

    public PushModel(String from, Map data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }
}

package com.tuya.smart.panel.newota.bean;

/**
 * How far a module's firmware upgrade has come (percent).
 */
public class OTAProgressBean {
    private int progress;
    private int type;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Read-only event model holding a success flag and an int type.
 */
package com.tuya.smart.scene.base.event.model;

public class PhoneBuyResultModel {
    private boolean suc;
    private int type;

    /**
     * Leaves type at the int default of 0.
     */
    public PhoneBuyResultModel(boolean suc) {
        this.suc = suc;
    }

    public PhoneBuyResultModel(boolean suc, int type) {
        this.suc = suc;
        this.type = type;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getType() {
        return type;
    }
}

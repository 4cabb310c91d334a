/*
 * Carries an int type set at construction and changeable through setType; DEFAULT_CLOSE is a
 * ready-made value callers may pass.
 */
package com.tuya.smart.panel.base.event;

public class PanelPageCloseModel {

    public static final int DEFAULT_CLOSE = 999;

    public PanelPageCloseModel(int type) {
        this.type = type;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

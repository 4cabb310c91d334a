/*
 * Mutable event model whose type tells listeners which kind of page close is meant.
 */
package com.tuya.smart.scene.base.event.model;

public class ScenePageCloseModel {
    /**
     * 使用原有的规则
     */
    public static final int DEFAULT_CLOSE = 999;
    /**
     * Used by SceneEventSender.closeCreateActivity, while DEFAULT_CLOSE is used by
     * closeBeforeActivity.
     */
    public static final int CREAT_CLOSE = 1999;
    private int type;

    public ScenePageCloseModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

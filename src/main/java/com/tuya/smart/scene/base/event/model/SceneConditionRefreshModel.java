/*
 * Event model carrying one int index, set by SceneEventSender.updateSceneCondition from its
 * position argument; there is no setter.
 */
package com.tuya.smart.scene.base.event.model;

public class SceneConditionRefreshModel {
    private int index;

    public SceneConditionRefreshModel(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

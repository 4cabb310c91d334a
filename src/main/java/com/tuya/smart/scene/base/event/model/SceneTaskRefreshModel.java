/*
 * Event model carrying one int index, set by SceneEventSender.updateSceneTask from its position
 * argument.
 */
package com.tuya.smart.scene.base.event.model;

public class SceneTaskRefreshModel {
    private int index;

    public SceneTaskRefreshModel(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

/*
 * Mutable event model carrying a scene id and a boolean flag, filled by
 * SceneEventSender.sendEnableOrDisableSmart.
 */
package com.tuya.smart.scene.base.event.model;

public class EnabelDisableSamrtModel {
    private String sceneId;
    /**
     * Set from the sender's isEnable argument.
     */
    private boolean autoType;

    public EnabelDisableSamrtModel(String sceneId, boolean autoType) {
        this.sceneId = sceneId;
        this.autoType = autoType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public boolean isAutoType() {
        return autoType;
    }

    public void setAutoType(boolean autoType) {
        this.autoType = autoType;
    }
}

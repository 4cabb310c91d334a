/*
 * Holds a scene entity id and an enabled flag, set in the constructor and changeable afterwards
 * through the getters and setters.
 */
package com.tuya.smart.scene.main.model;

public class SceneListUpdateModel {
    private String entityId;
    private boolean enable;
    public SceneListUpdateModel(String entityId, boolean enable) {
        this.entityId = entityId;
        this.enable = enable;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}

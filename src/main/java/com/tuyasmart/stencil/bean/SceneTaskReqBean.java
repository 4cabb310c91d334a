package com.tuyasmart.stencil.bean;

/**
 * A scene action as the cloud lists it: the device or scene it runs on (entityId).
 */
public class SceneTaskReqBean {
    private String entityId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}

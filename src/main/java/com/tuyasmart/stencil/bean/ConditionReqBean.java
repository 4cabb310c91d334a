package com.tuyasmart.stencil.bean;

/**
 * A scene condition as the cloud lists it: what it watches (entityType 1 a device) and which one (entityId).
 */
public class ConditionReqBean {
    private int entityType;
    private String entityId;

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}

/*
 * Mutable event model holding a device id, posted by SceneEventSender.getFaceCondtionsData.
 */
package com.tuya.smart.scene.base.event.model;

/**
 * 创建场景时的人脸条件
 */

public class SceneFaceConditionsGetModel {
    /**
     * Stored as passed; null is not rejected.
     */
    private String devId;

    public SceneFaceConditionsGetModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}

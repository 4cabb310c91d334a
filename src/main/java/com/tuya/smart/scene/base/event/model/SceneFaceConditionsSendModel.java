/*
 * Mutable event model carrying a list of SceneCondition objects, posted by
 * SceneEventSender.sendFaceCondtionsData.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.List;

public class SceneFaceConditionsSendModel {
    /**
     * The list reference is shared with the sender, so later changes made by either side are
     * visible to the other.
     */
    private List<SceneCondition> conditions;

    public SceneFaceConditionsSendModel(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }
}

/*
 * Event model carrying a type code whose only named value is TYPE_ADD (1);
 * SceneEventSender.updateSceneEffectivePeriod always sends 1.
 */
package com.tuya.smart.scene.base.event.model;

public class UpdateEffectivePeriodModel {
    public static final int TYPE_ADD = 1;

    private int type = TYPE_ADD;

    public UpdateEffectivePeriodModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

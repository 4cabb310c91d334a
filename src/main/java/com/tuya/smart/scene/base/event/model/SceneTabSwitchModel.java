/*
 * Event model for a tab switch, made of a manual flag and an optional room id, both public fields.
 */
package com.tuya.smart.scene.base.event.model;

public class SceneTabSwitchModel {
    public boolean isManaul;
    /**
     * Null unless setRoomId is called, as SceneEventSender.sendLightingScene does.
     */
    public String roomId;

    public SceneTabSwitchModel(boolean isManauly) {
        this.isManaul = isManauly;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}

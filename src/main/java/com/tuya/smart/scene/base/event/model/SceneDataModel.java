/*
 * Mutable event model whose type selects a scene list: SCENE_MANUAL_LIST (0) or SCENE_SMART_LIST
 * (1). The constructor and setter accept any int.
 */
package com.tuya.smart.scene.base.event.model;

public class SceneDataModel {
    public static final int SCENE_MANUAL_LIST = 0;
    public static final int SCENE_SMART_LIST = 1;

    private int type;

    public SceneDataModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

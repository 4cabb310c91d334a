/*
 * Pairs a scene id with an int autoType, both set at construction and changeable through setters.
 * getType and setType read and write autoType, and the constants give two type values and two
 * String keys.
 */
package com.tuya.smart.panel.base.event;

public class SceneAutoEventModel {

    private String sceneId;

    /**
     * Only these two values are declared, but the constructor and setType accept any int without
     * checking it.
     */
    public static final int AUTO_TYPE_CREATE = 0;
    public static final int AUTO_TYPE_DELETE = 1;

    public static final String SCENE_ID = "sceneId";
    public static final String AUTO_TYPE = "autoType";

    public SceneAutoEventModel(String sceneId, int autoType) {
        this.sceneId = sceneId;
        this.autoType = autoType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    private int autoType;

    public int getType() {
        return autoType;
    }

    public void setType(int autoType) {
        this.autoType = autoType;
    }
}

/*
 * Defines string constants named as targets for scene screens: creating or editing manual and
 * smart scenes, creating automations with or without a condition, creating a scene task, adding a
 * lighting scene, and scene actions. The class holds only these public values and has no behavior.
 */
package com.tuya.smart.scene;

public class SceneRouter {

    public static final String TARGET_CREATE_SCENE = "createScene";
    public static final String TARGET_CREATE_SCENE_ALL_DEVICES = "createScene_allDevices";
    public static final String TARGET_EDIT_SCENE = "editScene";
    public static final String TARGET_DEV_MANUAL_AND_SMART = "devManualAndSmart";
    public static final String TARGET_CREATE_AUTO = "createAuto";
    public static final String TARGET_CREAT_AUTO_CONDITION = "createAutoWithCondition";
    public static final String TARGET_CREATE_SMART_SCENE = "createSmartScene";
    public static final String TARGET_EDIT_SMART_SCENE = "editSmartScene";
    public static final String TARGET_CREATE_RN_SCENE_TASK = "createRNSceneTask";
    public static final String TARGET_ADD_LIGHTING_SCENE = "addLightingScene";
    public static final String TARGET_ACTION_SCENE = "sceneAction";
}

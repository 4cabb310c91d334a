package com.tuya.smart.scene.base.business;

import android.app.Activity;

import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.SceneRefreshEventModel;

/**
 * What follows a saved, enabled or deleted scene: the cache drops a deleted scene and the scene
 * lists load the home's scenes again.
 */
public class SceneActionBusiness {

    /** After saving a scene (with its Zigbee gateways, when it has any); success or not. */
    public void createZigbee(Activity activity, boolean success) {
        reload();
    }

    /** After an automation was created and enabled. */
    public void createAutoSuc(Activity activity, String sceneId) {
        reload();
    }

    /** After an automation was changed. */
    public void editAuto(Activity activity, String sceneId) {
        reload();
    }

    public void sceneDelete(Activity activity, String sceneId) {
        SceneDataModelManager.getInstance().removeScene(sceneId);
        reload();
    }

    private static void reload() {
        TuyaSdk.getEventBus().post(new SceneRefreshEventModel());
    }
}

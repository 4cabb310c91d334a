package com.tuya.smart.scene.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Tells its listeners (widgets, other screens) that the scene data of the current home changed.
 */
public abstract class SceneDataService extends MicroService {

    public abstract void registerSceneDataUpdateListener(SceneDataUpdateListener listener);

    public abstract void unRegisterSceneDataUpdateListener(SceneDataUpdateListener listener);

    /** Called when the scene list was loaded again. */
    public abstract void sceneDataUpdate();
}

package com.tuya.smart.scene.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.tab.ITabGetter;

/**
 * The scene tab: its indicator and page, whether the page offers the camera panel, and the
 * screen that shows a tap-to-run scene running.
 */
public abstract class SceneMainService extends MicroService implements ITabGetter {

    public abstract void needShowIpc(boolean showIpc);

    /** The class name of the execute screen; empty for the default one. */
    public abstract String getSceneExecuteActivity();
}

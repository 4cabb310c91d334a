/*
 * Keeps a list of non-null scene-data listeners with no duplicates, and calls onSceneDataUpdate on
 * each one in registration order whenever sceneDataUpdate runs.
 */
package com.tuya.smart.scene;

import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneDataUpdateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the scene-data listeners and tells each one when the scene list was loaded again.
 */
public class SceneDataServiceImpl extends SceneDataService {
    /**
     * A copy-on-write list, so a listener that registers or unregisters from inside
     * onSceneDataUpdate only changes later rounds. The running loop walks a snapshot and cannot
     * throw ConcurrentModificationException.
     */
    private final List<SceneDataUpdateListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerSceneDataUpdateListener(SceneDataUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unRegisterSceneDataUpdateListener(SceneDataUpdateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void sceneDataUpdate() {
        for (SceneDataUpdateListener listener : listeners) {
            listener.onSceneDataUpdate();
        }
    }
}

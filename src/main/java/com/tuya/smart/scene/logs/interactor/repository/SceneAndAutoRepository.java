/*
 * Asks whether a scene is still saved, answering through QueryCallback.
 */
package com.tuya.smart.scene.logs.interactor.repository;

public interface SceneAndAutoRepository {
    void isCurrentSceneAndAutoSave(String sceneId, QueryCallback callback);

    interface QueryCallback {
        void onQuery(boolean saved);
    }
}

/*
 * Reports through the callback whether the shared scene data model currently holds a smart scene
 * bean for the given id.
 */
package com.tuya.smart.scene.logs.data.impl;

import android.text.TextUtils;

import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.logs.interactor.repository.SceneAndAutoRepository;

public class SceneAndAutoRepositoryImpl implements SceneAndAutoRepository {
    public SceneAndAutoRepositoryImpl() {
    }

    @Override
    public void isCurrentSceneAndAutoSave(String sceneId, QueryCallback callback) {
        // An empty id or a null callback returns with no callback at all, so a caller waiting on
        // onQuery never hears back.
        if (TextUtils.isEmpty(sceneId)) return;
        if (callback == null) return;

        if (SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneId) != null) {
            callback.onQuery(true);
        } else {
            callback.onQuery(false);
        }
    }
}

/*
 * Model for a new scene. The base class's sceneBean is the manager's current edit bean itself,
 * there is no scene map, and the scene is never treated as recommended.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.Map;

public class SceneCreateModel extends BaseSceneModel {
    public SceneCreateModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    protected SmartSceneBean createSceneBean() {
        return SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
    }

    @Override
    protected Map<String, SmartSceneBean> createSceneMap() {
        // With null here, getSceneMap returns null for this model.
        return null;
    }

    @Override
    public boolean isRecommended() {
        return false;
    }

}

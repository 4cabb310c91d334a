/*
 * Supplies the scene-edit model with the scene currently being edited and with a scene map taken
 * from the hosting activity's intent. Both come through hooks that BaseSceneModel calls. When
 * oldSceneTaskList exists, createSceneBean also copies the scene's current actions into it.
 * isNeedShowUpdate checks each action's executor against SceneTaskManager.ACTIONEXECUTORS using
 * isContainAction.
 */
package com.tuya.smart.scene.edit.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;

import java.util.List;
import java.util.Map;

public class SceneEditModel extends BaseSceneModel implements IBaseSceneModel {


    public SceneEditModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);

    }

    @Override
    protected SmartSceneBean createSceneBean() {
        // The scene is read from the SceneDataModelManager singleton. Its actions are appended to
        // oldSceneTaskList only when both lists exist, so a scene without actions leaves that list
        // unchanged.
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (oldSceneTaskList != null && smartSceneBean.getActions() != null) {
            oldSceneTaskList.addAll(smartSceneBean.getActions());
        }
        return smartSceneBean;
    }

    @Override
    protected Map<String, SmartSceneBean> createSceneMap() {
        // The cast assumes mContext is an Activity and that the "scene_map_data" extra holds a
        // Map<String, SmartSceneBean>. When the extra is absent, getSerializableExtra yields null.
        return (Map<String, SmartSceneBean>) ((Activity) mContext).getIntent().getSerializableExtra("scene_map_data");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isNeedShowUpdate() {
        // Returns true at the first action whose executor is not in ACTIONEXECUTORS. A null or
        // empty action list gives false. Example: with executors [a, b] and actions using a then
        // c, the loop returns true on the second action.
        List<SceneTask> sceneTaskList = sceneBean.getActions();
        if (sceneTaskList != null && !sceneTaskList.isEmpty()) {
            for (SceneTask tasks : sceneTaskList) {
                if (!isContainAction(SceneTaskManager.ACTIONEXECUTORS, tasks.getActionExecutor())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isRecommended() {
        return sceneBean.isRecommended();
    }

    /**
     * Linear scan with TextUtils.equals, so a null action matches a null entry. An empty array
     * returns false.
     */
    public static boolean isContainAction(String[] pattens, String action) {
        for (String patten : pattens) {
            if (TextUtils.equals(patten, action)) {
                return true;
            }
        }
        return false;
    }
}

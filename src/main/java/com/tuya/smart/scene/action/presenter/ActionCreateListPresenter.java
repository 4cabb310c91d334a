/*
 * Saves the actions the user built for one device or group on the action detail screen into the
 * scene being edited, then leaves the screen. It relies on state kept by ActListPresenter:
 * isGroup, groupId, devId, mSceneTask, sceneId and mTempId.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

/**
 * 动作详情
 *
 */

public class ActionCreateListPresenter extends ActListPresenter {

    public ActionCreateListPresenter(Activity activity, IFuncListView iFuncListView) {
        super(activity, iFuncListView);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initList() {
        // A group is looked up by its numeric id turned to a string, so both cases reach the model
        // with a String key.
        if (isGroup) {
            model.requestActionList(String.valueOf(groupId), mSceneTask);
        } else {
            model.requestActionList(devId, mSceneTask);
        }
    }

    /***
     * 点击action动作
     */
    @Override
    public void onTaskClick() {
        // Nothing is saved and the screen stays open when no task was built.
        if (buildSceneTasks().isEmpty()) {
            return;
        }

        // An edit replaces the task at slot mTempId; otherwise each task is appended. A refresh
        // event is sent once per task.
        for (SceneTask task : buildSceneTasks()) {
            // 重复编辑
            if (isEdit()) {
                SceneDataModelManager.getInstance().sceneTaskUpdate(sceneId, task, mTempId);
            } else {
                SceneDataModelManager.getInstance().sceneTaskCreate(sceneId, task);
            }
            SceneEventSender.updateSceneTask(-1);
        }

        backActivity();
    }
}

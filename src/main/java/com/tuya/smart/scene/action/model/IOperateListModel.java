package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * Loads the one function (or condition kind) that an action or condition being edited sets,
 * with its value chosen.
 */
public interface IOperateListModel {
    void requestActionListWithChooseData(String devId, SceneTask sceneTask);

    void requestActionListWithChooseDataByGroup(String groupId, SceneTask sceneTask);

    /** A weather condition: its kind with the operator and value of the condition chosen. */
    void getConditionList(SceneCondition condition);

    /** A device condition: the device's data point with the operator and value chosen. */
    void getConditionList(SceneCondition condition, String devId);

    void onDestroy();
}

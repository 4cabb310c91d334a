/*
 * Fetches, through the TuyaHomeSdk scene manager, the data behind one action or condition being
 * edited, and reduces it to the single entry that the task or condition names, with its value
 * chosen. Results reach the handler through BaseModel's resultSuccess and resultError, so callers
 * get messages rather than return values. A task is matched by its first data point id, a weather
 * condition by entity sub id, and a device condition by data point id.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.presenter.OperateListPresenter;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.model.DevConditionListModel;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.TempUnitHelper;

/**
 * Answers 30001 (the task's function, as a one-element list; 30002 on error, 30003 when the
 * device no longer has that data point) and 40001 (the condition's choice; 40002 on error).
 */
public class OperateListModel extends BaseModel implements IOperateListModel {
    /**
     * These are the condition message codes; the task codes are the MSG_GET_FUNCTION_LIST
     * constants of OperateListPresenter.
     */
    public static final int WHAT_CONDITION_SUC = 40001;
    public static final int WHAT_CONDITION_FAIL = 40002;

    public OperateListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestActionListWithChooseData(String devId, final SceneTask sceneTask) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(devId, taskCallback(sceneTask));
    }

    @Override
    public void requestActionListWithChooseDataByGroup(String groupId, SceneTask sceneTask) {
        // Same flow as the device request, using the group variant of the function-list call.
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(groupId, taskCallback(sceneTask));
    }

    /** The function of the task's (first) data point, with the task's value chosen. */
    private ITuyaResultCallback<List<FunctionListBean>> taskCallback(final SceneTask sceneTask) {
        return new ITuyaResultCallback<List<FunctionListBean>>() {
            @Override
            public void onSuccess(List<FunctionListBean> result) {
                // changeFunctionBean is given this task as its only task, so the wrappers it
                // returns reflect this task's values.
                List<FunctionListBeanWrapper> all = OperatorGenerateDataManager.changeFunctionBean(result, Collections.singletonList(sceneTask));
                // Only the first key of the executor property map counts, and which key that is
                // depends on the map's iteration order. A null or empty map leaves dpId null,
                // which no wrapper matches, so the dp-changed message follows.
                String dpId = sceneTask.getExecutorProperty() == null || sceneTask.getExecutorProperty().isEmpty()
                        ? null : sceneTask.getExecutorProperty().keySet().iterator().next();
                for (FunctionListBeanWrapper wrapper : all) {
                    // Ids are compared as strings: a wrapper with dpId 1 matches the key "1".
                    if (String.valueOf(wrapper.getDpId()).equals(dpId)) {
                        List<ActionBeanWrapper> one = new ArrayList<>();
                        one.add(wrapper);
                        resultSuccess(OperateListPresenter.MSG_GET_FUNCTION_LIST_SUCC, one);
                        return;
                    }
                }
                // Reached when the device no longer offers the task's data point. Unlike the
                // success and error results, this is an empty message with no payload.
                mHandler.sendEmptyMessage(OperateListPresenter.MSG_GET_FUNCTION_LIST_DP_CHANGED);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(OperateListPresenter.MSG_GET_FUNCTION_LIST_FAIL, errorCode, errorMessage);
            }
        };
    }

    @Override
    public void getConditionList(final SceneCondition condition) {
        // The request is scoped to the current home and the temperature unit from TempUnitHelper;
        // the third argument is passed as an empty string.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneUtil.getHomeId(), TempUnitHelper.getTempUnit(), "",
                new ITuyaResultCallback<List<ConditionListBean>>() {
                    @Override
                    public void onSuccess(List<ConditionListBean> result) {
                        for (ConditionBeanWrapper wrapper : OperatorGenerateDataManager.getActionContionWrappList(result)) {
                            // The wrapper's entity sub id must equal the condition's exactly; a
                            // wrapper with no entity sub id is skipped.
                            if (wrapper.getEntitySubId() != null && wrapper.getEntitySubId().equals(condition.getEntitySubIds())) {
                                resultSuccess(WHAT_CONDITION_SUC, DevConditionListModel.choose(wrapper, condition));
                                return;
                            }
                        }
                        // An empty result or no match is reported as a failure, with an empty
                        // error code and a message naming the id that was sought.
                        resultError(WHAT_CONDITION_FAIL, "", "no condition " + condition.getEntitySubIds());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_CONDITION_FAIL, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void getConditionList(final SceneCondition condition, final String devId) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(devId, new ITuyaResultCallback<List<FunctionListBean>>() {
            @Override
            public void onSuccess(List<FunctionListBean> result) {
                for (ConditionBeanWrapper wrapper : DevConditionListModel.conditionsOf(devId, result)) {
                    // Here the condition's entity sub ids hold the data point id, so dpId 3
                    // matches "3".
                    if (String.valueOf(wrapper.getDpId()).equals(condition.getEntitySubIds())) {
                        resultSuccess(WHAT_CONDITION_SUC, DevConditionListModel.choose(wrapper, condition));
                        return;
                    }
                }
                resultError(WHAT_CONDITION_FAIL, "", "no data point " + condition.getEntitySubIds());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_CONDITION_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
    }
}

/*
 * Loads the task functions for devices or groups from the home SDK and turns them into
 * FunctionListBeanWrapper items kept for the presenter. requestActionList fills the shared
 * functionWrappers list inside the SDK callback, then posts a success or failure message to the
 * handler. The presenter then reads or changes that list through getActionList,
 * getActionBeanWrapper and updateActionWrapper. The groupMode flag, fixed at construction, decides
 * whether ids go to the group query or the device query.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.presenter.ActListPresenter;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActionListModel extends BaseModel implements IActionListModel {

    public static final int FUNCTION_TYPE_COMMON = 0;//普通设备
    public static final int FUNCTION_TYPE_LIGHT = 1;//灯

    public static final String LIGHT_BRIGHT = "bright";//灯光明亮度
    public static final String LIGHT_COLOR_OLD = "color1";//灯光颜色
    public static final String LIGHT_COLOR_NEW = "color2";//灯光颜色
    public static final String LIGHT_TEMP = "light_temp";//灯光色温

    private boolean groupMode;

    private SceneBusiness business = new SceneBusiness();

    public ActionListModel(Context context, SafeHandler handler, boolean groupMode) {
        super(context, handler);
        this.groupMode = groupMode;
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    @Override
    public void requestActionList(String ids, final SceneTask sceneTask) {
        // Empty or null ids return at once with no message posted, so the presenter receives
        // neither success nor failure.
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        if (groupMode) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(ids, new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onSuccess(List<FunctionListBean> functionList) {
                    handleFunctionList(functionList);
                }

                private void handleFunctionList(List<FunctionListBean> functionList) {
                    // Clears first so a repeated request replaces the previous functions instead
                    // of adding to them.
                    functionWrappers.clear();
                    List<SceneTask> sceneTasks = new ArrayList<>();
                    // An existing task is wrapped in a one-element list for the two-argument
                    // changeFunctionBean; with no task, the one-argument form is used.
                    if (sceneTask != null) {
                        sceneTasks.add(sceneTask);
                        functionWrappers.addAll(OperatorGenerateDataManager.changeFunctionBean(functionList, sceneTasks));
                    }else {
                        functionWrappers.addAll(OperatorGenerateDataManager.changeFunctionBean(functionList));
                    }
                    // Only a signal is sent; the data stays in functionWrappers for the getters to
                    // read.
                    mHandler.sendEmptyMessage(ActListPresenter.MSG_GET_FUNCTION_LIST_SUCC);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(ActListPresenter.MSG_GET_FUNCTION_LIST_FAIL, errorCode, errorMessage);
                }
            });
        } else {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(ids, new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onSuccess(List<FunctionListBean> functionList) {
                    handleFunctionList(functionList);
                }

                private void handleFunctionList(List<FunctionListBean> functionList) {
                    functionWrappers.clear();
                    List<SceneTask> sceneTasks = new ArrayList<>();
                    if (sceneTask != null) {
                        sceneTasks.add(sceneTask);
                        functionWrappers.addAll(OperatorGenerateDataManager.changeFunctionBean(functionList, sceneTasks));
                    }else {
                        functionWrappers.addAll(OperatorGenerateDataManager.changeFunctionBean(functionList));
                    }
                    mHandler.sendEmptyMessage(ActListPresenter.MSG_GET_FUNCTION_LIST_SUCC);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(ActListPresenter.MSG_GET_FUNCTION_LIST_FAIL, errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * Written from the SDK callbacks and read by the getters. As a field initializer it exists
     * from construction, even though it is declared below requestActionList.
     */
    private List<FunctionListBeanWrapper> functionWrappers = new ArrayList<>();

    @Override
    public List<ActionBeanWrapper> getActionList() {
        // Returns a new list, so callers can add or remove entries without touching
        // functionWrappers, though the wrapper objects themselves are shared.
        List<ActionBeanWrapper> menuBeanList = new ArrayList<>();
        menuBeanList.addAll(functionWrappers);
        return menuBeanList;
    }

    @Override
    public List<ActionBeanWrapper> getActionBeanWrapper(int enumId) {
        List<ActionBeanWrapper> actionBeanWrapperList = new ArrayList<>();
        // Collects every wrapper whose id equals enumId; the result is empty when none match.
        for (ActionBeanWrapper functionWrapper : functionWrappers) {
            if (enumId == functionWrapper.getId()) {
                actionBeanWrapperList.add(functionWrapper);
            }
        }
        return actionBeanWrapperList;

    }

    @Override
    public boolean updateActionWrapper(ActionBeanWrapper actionBeanWrapper) {
        // Copies only the chosen key into the first wrapper with the same id and returns true;
        // returns false if no wrapper matches.
        for (ActionBeanWrapper functionWrapper : functionWrappers) {
            if (actionBeanWrapper.getId() == functionWrapper.getId()) {
                functionWrapper.setChooseKey(actionBeanWrapper.getChooseKey());
                return true;
            }
        }
        return false;
    }
}

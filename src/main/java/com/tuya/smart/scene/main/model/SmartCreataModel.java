/*
 * Loads every condition type available to the current home and hands the presenter a wrapped list
 * through resultSuccess with WHAT_CONDITIONS_SUC, or the SDK's error code and message through
 * resultError with WHAT_CONDITIONS_FAIL. The request passes the home id, whether temperatures use
 * Fahrenheit, and an empty string. The raw result is converted by OperatorGenerateDataManager
 * before it is posted.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.presenter.SmartCreataPresenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.TempUnitHelper;

public class SmartCreataModel extends BaseModel implements ISmartCreateModel {
    public SmartCreataModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void getConditionList() {
        // The Fahrenheit flag is read on every call, so a changed temperature unit takes effect on
        // the next load.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneUtil.getHomeId(), TempUnitHelper.isFahrenheit(), "", new ITuyaResultCallback() {
            @Override
            public void onSuccess(Object conditionList) {
                // The SDK delivers an untyped Object, which is cast to a list of ConditionListBean
                // before wrapping.
                handleConditionList((ArrayList<ConditionListBean>) conditionList);
            }

            public void handleConditionList(ArrayList<ConditionListBean> conditionList) {
                List<ConditionBeanWrapper> conditionBeanWrappList = OperatorGenerateDataManager.getActionContionWrappList(conditionList);
                resultSuccess(SmartCreataPresenter.WHAT_CONDITIONS_SUC, conditionBeanWrappList);

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(SmartCreataPresenter.WHAT_CONDITIONS_FAIL, errorCode, errorMessage);


            }
        });
    }

    /**
     * Nothing is held open by this model, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }


}

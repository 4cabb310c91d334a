/*
 * Reuses the device model's list, lookups and updates, but fills the list from the home's full
 * condition list. Only wrappers of entity type 3 are kept. getConditionActionList ignores the
 * device id and loads the same list, so a caller written for device conditions gets these instead.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.List;

import unnamed.TempUnitHelper;

/**
 * The weather condition kinds (entity type 3) as choices; their screens find the city.
 */
public class ConditionListModel extends DevConditionListModel {

    public ConditionListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getConditionList() {
        // Asks for every condition of the current home in the user's temperature unit; the answer
        // arrives on the SDK callback.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneUtil.getHomeId(), TempUnitHelper.getTempUnit(), "",
                new ITuyaResultCallback<List<ConditionListBean>>() {
                    @Override
                    public void onSuccess(List<ConditionListBean> result) {
                        // The list is cleared first, so a reload replaces it. WHAT_LIST_SUC is
                        // sent even when no wrapper has type 3.
                        conditionBeanList.clear();
                        for (ConditionBeanWrapper wrapper : OperatorGenerateDataManager.getActionContionWrappList(result)) {
                            if (wrapper.getEntityType() == 3) {
                                conditionBeanList.add(wrapper);
                            }
                        }
                        mHandler.sendEmptyMessage(WHAT_LIST_SUC);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_LIST_FAIL, errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void getConditionActionList(String devId) {
        // The device id is not used; the home's list is loaded instead.
        getConditionList();
    }
}

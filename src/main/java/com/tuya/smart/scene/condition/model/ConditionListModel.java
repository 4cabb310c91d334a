package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.List;

import unnamed.TempUnitHelper;

/**
 * The weather condition kinds (entity type 3) as choices, for the city of the home.
 */
public class ConditionListModel extends DevConditionListModel {

    public ConditionListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getConditionList() {
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneUtil.getHomeId(), TempUnitHelper.getTempUnit(), "",
                new ITuyaResultCallback<List<ConditionListBean>>() {
                    @Override
                    public void onSuccess(final List<ConditionListBean> result) {
                        HomeBean home = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                        TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(String.valueOf(home == null ? 0 : home.getLon()),
                                String.valueOf(home == null ? 0 : home.getLat()), new ITuyaResultCallback<PlaceFacadeBean>() {
                                    @Override
                                    public void onSuccess(PlaceFacadeBean city) {
                                        fill(result, city);
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage) {
                                        fill(result, null);
                                    }
                                });
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_LIST_FAIL, errorCode, errorMessage);
                    }
                });
    }

    /** The weather kinds, on the city of the home (entity id: the city id). */
    private void fill(List<ConditionListBean> result, PlaceFacadeBean city) {
        conditionBeanList.clear();
        for (ConditionBeanWrapper wrapper : OperatorGenerateDataManager.getActionContionWrappList(result)) {
            if (wrapper.getEntityType() == 3) {
                if (city != null) {
                    wrapper.setEntityId(String.valueOf(city.getCityId()));
                    wrapper.setEntityName(city.getCity());
                }
                conditionBeanList.add(wrapper);
            }
        }
        mHandler.sendEmptyMessage(WHAT_LIST_SUC);
    }

    @Override
    public void getConditionActionList(String devId) {
        getConditionList();
    }
}

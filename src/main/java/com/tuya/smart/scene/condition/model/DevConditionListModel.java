/*
 * Loads a device's functions from the scene SDK and turns each one into a ConditionBeanWrapper for
 * that device. The wrappers are kept in conditionBeanList, and WHAT_LIST_SUC or WHAT_LIST_FAIL is
 * posted to the handler. Presenters then read the list, look a choice up by id, and write an
 * edited choice back into it. choose copies an existing condition's operator, value and extra info
 * into a choice when a condition is edited.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data points of a device as condition choices (value points compare with <, == or >).
 */
public class DevConditionListModel extends BaseModel implements IConditionListModel {
    /**
     * The handler message codes; ConditionListModel posts the same ones.
     */
    public static final int WHAT_LIST_SUC = 2;
    public static final int WHAT_LIST_FAIL = 1;

    /**
     * Shared with subclasses and filled on the SDK callback. getConditionBeanList returns this
     * same list, so a holder sees later reloads.
     */
    protected final List<ConditionBeanWrapper> conditionBeanList = new ArrayList<>();

    public DevConditionListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /** The device's functions as condition choices on that device (entity type 1). */
    public static List<ConditionBeanWrapper> conditionsOf(String devId, List<FunctionListBean> functions) {
        // Looked up once for all functions; a missing device leaves the name and icon unset.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        List<ConditionBeanWrapper> out = new ArrayList<>();
        for (FunctionListBeanWrapper function : OperatorGenerateDataManager.changeFunctionBean(functions)) {
            ConditionBeanWrapper wrapper = new ConditionBeanWrapper();
            wrapper.setId(function.getId());
            wrapper.setDpId(function.getDpId());
            wrapper.setName(function.getName());
            wrapper.setType(function.getType());
            wrapper.setRangeKeys(function.getRangeKeys());
            wrapper.setRangeValues(function.getRangeValues());
            wrapper.setValueSceheamData(function.getValueSceheamData());
            wrapper.setEntityId(devId);
            wrapper.setEntityType(1);
            // The data point id as a string becomes the sub id, e.g. dpId 1 gives "1".
            wrapper.setEntitySubId(String.valueOf(function.getDpId()));
            if (device != null) {
                wrapper.setEntityName(device.getName());
                wrapper.setIconUrl(device.getIconUrl());
            }
            if ("value".equals(function.getType())) {
                // Only "value" points get operators and a unit here.
                wrapper.setOperators(new ArrayList<>(Arrays.asList("<", "==", ">")));
                wrapper.setValueUnit(function.getValueSceheamData().getUnit());
            }
            // A data point whose states can last offers "lasts" choices (calType, maxSeconds).
            for (FunctionListBean f : functions) {
                for (FunctionDataPoint dp : f.getDataPoints()) {
                    if (dp.getDpId() == function.getDpId() && dp.getCalType() != null) {
                        ConditionExtraInfoBean extra = new ConditionExtraInfoBean();
                        extra.setCalType(dp.getCalType());
                        extra.setMaxSeconds(dp.getMaxSeconds());
                        wrapper.setExtraInfo(extra);
                    }
                }
            }
            out.add(wrapper);
        }
        return out;
    }

    /**
     * The choice with the operator and value of an existing condition ([[key, operator, value]]; a lasting
     * state: [[[key, operator, value], "condCalculate", "$calObj"], "==", true]).
     */
    public static ConditionBeanWrapper choose(ConditionBeanWrapper wrapper, SceneCondition condition) {
        // Only an expression whose first element is a list is read; otherwise the wrapper keeps
        // its operator and value.
        if (condition.getExpr() != null && !condition.getExpr().isEmpty() && condition.getExpr().get(0) instanceof List) {
            List<?> expr = (List<?>) condition.getExpr().get(0);
            // Descends through nested first elements to the innermost [key, operator, value]. For
            // [[["$1", ">", 30], "condCalculate", "$calObj"], "==", true] it reaches ["$1", ">",
            // 30], giving operator ">" and value 30.
            while (expr.get(0) instanceof List) {
                expr = (List<?>) expr.get(0);
            }
            // Fewer than three elements leaves the operator and value unset.
            if (expr.size() > 2) {
                wrapper.setChoosedOperator(String.valueOf(expr.get(1)));
                wrapper.setChooseKey(expr.get(2));
            }
        }
        // The condition's extra info replaces the wrapper's, after first taking the wrapper's
        // maxSeconds.
        if (condition.getExtraInfo() != null) {
            if (wrapper.getExtraInfo() != null) {
                // the data point's longest lasting state, which a stored condition doesn't keep
                condition.getExtraInfo().setMaxSeconds(wrapper.getExtraInfo().getMaxSeconds());
            }
            // The condition's own extra info object is changed and then shared with the wrapper.
            wrapper.setExtraInfo(condition.getExtraInfo());
        }
        return wrapper;
    }

    @Override
    public void getConditionActionList(final String devId) {
        // Both callbacks report back only through the handler.
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(devId, new ITuyaResultCallback<List<FunctionListBean>>() {
            @Override
            public void onSuccess(List<FunctionListBean> result) {
                // Cleared first, so a reload replaces the list.
                conditionBeanList.clear();
                conditionBeanList.addAll(conditionsOf(devId, result));
                mHandler.sendEmptyMessage(WHAT_LIST_SUC);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public List<ConditionBeanWrapper> getConditionBeanList() {
        return conditionBeanList;
    }

    @Override
    public ConditionBeanWrapper getConditionActionBean(int id) {
        // A linear search by id: the first match is returned, or null when none matches.
        for (ConditionBeanWrapper wrapper : conditionBeanList) {
            if (wrapper.getId() == id) {
                return wrapper;
            }
        }
        return null;
    }

    @Override
    public boolean updateConditionActionWrapper(ConditionBeanWrapper wrapper) {
        // The id is cast to int for the lookup. A null wrapper or an unknown id returns false and
        // changes nothing.
        ConditionBeanWrapper mine = wrapper == null ? null : getConditionActionBean((int) wrapper.getId());
        if (mine == null) {
            return false;
        }
        // Only the chosen value, operator and extra info are copied; the stored wrapper object
        // stays in the list.
        mine.setChooseKey(wrapper.getChooseKey());
        mine.setChoosedOperator(wrapper.getChoosedOperator());
        mine.setExtraInfo(wrapper.getExtraInfo());
        return true;
    }

    @Override
    public void onDestroy() {
    }
}

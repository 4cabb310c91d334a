/*
 * Base presenter for condition lists backed by ConditionListModel. It creates that model, and its
 * buildConditionTemp turns the current selection into a SceneConditionTemp for subclasses to save.
 * OperatorGenerateDataManager converts each chosen value into extra info, display text and an
 * expression, using per-item flags from percentMap and percentFromOneMap.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.condition.model.ConditionListModel;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ConditionListPresenter extends DevConditionListPresenter {
    public ConditionListPresenter(Activity context, IConditionListView iConditionListView) {
        super(context, iConditionListView);
    }

    @Override
    protected IConditionListModel createConditionListModel() {
        // Stores the model in the inherited field as well as returning it, because
        // buildConditionTemp and onDestroy read that field.
        conditionListModel = new ConditionListModel(activity, mHandler);
        return conditionListModel;
    }

    @Override
    protected SceneConditionTemp buildConditionTemp() {
        String entityId = "";
        String entitySubId = null;

        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        String entityName = null;
        List<Object> exprList = new ArrayList<>();
        // Stays true until some item has a chosen key. With no such item, or an empty list, the
        // method returns null.
        boolean isError = true;
        String showValueSum = "";
        String iconUrl = "";
        Iterator<ConditionBeanWrapper> iterator = ((ConditionListModel) conditionListModel).getConditionBeanList().iterator();
        // the last item with a chosen value wins
        while (iterator.hasNext()) {
            ConditionBeanWrapper item = iterator.next();
            Object chooseKey = item.getChooseKey();
            if (chooseKey == null) {
                continue;
            }

            // Flags are looked up by item id. An id missing from a map yields null, which is
            // passed on unchanged.
            Boolean needOtherSign = percentMap.get(String.valueOf(item.getId()));

            Boolean needROrHSign = percentFromOneMap.get(String.valueOf(item.getId()));

            entitySubId = item.getEntitySubId();
            entityId = item.getEntityId();

            extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(item, needOtherSign, needROrHSign, chooseKey, entitySubId);
            showValueSum = item.getName() + ":" + OperatorGenerateDataManager.getChooseValue(item, needOtherSign, needROrHSign);

            exprList = OperatorGenerateDataManager.generateDeviceConditionExpr(item, chooseKey, "$", entitySubId);
            entityName = item.getEntityName();
            iconUrl = item.getIconUrl();
            isError = false;
        }
        if (isError) {
            return null;
        }

        SceneConditionTemp sceneConditionTemp = new SceneConditionTemp();
        // Every template built here has entity type 3.
        sceneConditionTemp.setEntityType(3);
        sceneConditionTemp.setEntitySubIds(entitySubId);
        sceneConditionTemp.setEntityId(entityId);
        sceneConditionTemp.setExtraInfo(extraInfoBean);
        sceneConditionTemp.setSubTitleForTaskList(showValueSum);
        sceneConditionTemp.setExpr(exprList);
        sceneConditionTemp.setEntityName(entityName);
        sceneConditionTemp.setIconUrl(iconUrl);
        return sceneConditionTemp;
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the model is destroyed and the field cleared. The model
        // cannot be used after this.
        super.onDestroy();
        ((ConditionListModel) conditionListModel).onDestroy();
        conditionListModel = null;
    }
}

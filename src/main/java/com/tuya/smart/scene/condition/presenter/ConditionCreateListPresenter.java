/*
 * Creates a new condition from the list screen. initList loads the list through
 * ConditionListModel. On each change, the template from buildConditionTemp becomes a
 * SceneCondition through createWeatherCondition and is stored in the scene at once.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.model.ConditionListModel;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.List;

public class ConditionCreateListPresenter extends ConditionListPresenter {
    public ConditionCreateListPresenter(Activity context, IConditionListView iConditionListView) {
        super(context, iConditionListView);
    }

    @Override
    public void initList() {
        ((ConditionListModel)conditionListModel).getConditionList();
    }

    @Override
    protected void onConditionChanged() {
        SceneConditionTemp sceneConditionTemp = buildConditionTemp();
        // Nothing is saved when no item has a chosen value.
        if (sceneConditionTemp == null) {
            return;
        }
        PlaceFacadeBean placeFacadeBean = new PlaceFacadeBean();
        // The entity id must be a numeric string because it is parsed as the city id. A
        // non-numeric id throws NumberFormatException.
        placeFacadeBean.setCityId(Long.parseLong(sceneConditionTemp.getEntityId()));
        placeFacadeBean.setCity(sceneConditionTemp.getEntityName());
        // The rule value is the third element of the first expression entry, so ["$x", "==", "v"]
        // gives "v".
        SceneCondition sceneCondition = SceneCondition.createWeatherCondition(
                placeFacadeBean,
                sceneConditionTemp.getEntitySubIds(),
                EnumRule.newInstance(sceneConditionTemp.getEntitySubIds(),
                        String.valueOf(((List) sceneConditionTemp.getExpr().get(0)).get(2))
                ));
        sceneCondition.setExpr(sceneConditionTemp.getExpr());
        sceneCondition.setIconUrl(sceneConditionTemp.getIconUrl());
        sceneCondition.setExtraInfo(sceneConditionTemp.getExtraInfo());
        sceneCondition.setExprDisplay(sceneConditionTemp.getSubTitleForTaskList());
        // Stored with -1 as the temp id and announced. This presenter does not finish the screen.
        SceneDataModelManager.getInstance().sceneConditionUpdate(sceneId, sceneCondition, -1);
        SceneEventSender.updateSceneCondition(-1);
    }
}

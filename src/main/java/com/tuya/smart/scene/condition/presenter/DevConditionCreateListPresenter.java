/*
 * Creates a new device condition. It loads the condition list for the device, and each time a
 * condition changes it turns the built temp data into a SceneCondition, saves it as a new entry
 * and sends an update event.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DevConditionCreateListPresenter extends DevConditionListPresenter {

    public DevConditionCreateListPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }

    @Override
    public void initList() {
        // Loads the list by device id only, with no existing condition to start from.
        conditionListModel.getConditionActionList(devId);
    }

    @Override
    protected void onConditionChanged() {
        SceneConditionTemp temp = buildConditionTemp();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The sub ids serve as the data point key with an empty enum rule; the expression set from
        // the temp below replaces what that rule gave.
        SceneCondition sceneCondition = SceneCondition.createDevCondition(deviceBean,
                temp.getEntitySubIds(), EnumRule.newInstance(temp.getEntitySubIds(), ""));
        sceneCondition.setIconUrl(deviceBean.getIconUrl());
        sceneCondition.setExpr(temp.getExpr());
        sceneCondition.setEntityType(temp.getEntityType());
        if (temp.getExtraInfo() != null) {
            sceneCondition.setExtraInfo(temp.getExtraInfo());
        }
        if (null != temp.getCondType()) {
            sceneCondition.setCondType(temp.getCondType());
        }
        sceneCondition.setExprDisplay(temp.getSubTitleForTaskList());
        // Temp id -1 makes the data manager add this as a new condition instead of replacing one.
        SceneDataModelManager.getInstance().sceneConditionUpdate(sceneId, sceneCondition, -1);
        //告知sceneDev列表页更新数据
        SceneEventSender.updateSceneCondition(-1);
    }
}

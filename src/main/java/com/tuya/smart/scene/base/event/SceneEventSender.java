/*
 * Wraps each scene-module event in its model object and posts it on an SDK event bus, so callers
 * can notify listeners without building the models themselves. Every method is static and
 * stateless: each creates a fresh model and calls post once, so no call order is required and
 * nothing is shared between calls. Delivery and threading are left to the bus and its subscribers.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.event.model.AddSceneFromRecommandModel;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.EnabelDisableSamrtModel;
import com.tuya.smart.scene.base.event.model.FragmentUpdateDataEventModel;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsSendModel;
import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.event.model.SceneTabSwitchModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.event.model.UpdateEffectivePeriodModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

/**
 * 首页 tab 切换事件
 * 情景刷新事件
 */
public class SceneEventSender {
    /**
     * Posts a page-close event tagged DEFAULT_CLOSE (999); subscribers read getType() to tell it
     * apart from the create-page close below.
     */
    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new ScenePageCloseModel(ScenePageCloseModel.DEFAULT_CLOSE));

    }


    /**
     * Same event class as closeBeforeActivity, but tagged CREAT_CLOSE (1999).
     */
    public static void closeCreateActivity() {
        TuyaSdk.getEventBus().post(new ScenePageCloseModel(ScenePageCloseModel.CREAT_CLOSE));

    }

    /**
     * Uses the two-argument PhoneBuyResultModel constructor so that type is carried; the
     * one-argument constructor would leave it at 0.
     */
    public static void sendPhoneByResult(boolean suc, int type) {
        TuyaSmartSdk.getEventBus().post(new PhoneBuyResultModel(suc, type));
    }

    /**
     * Always posts type 1, which equals UpdateEffectivePeriodModel.TYPE_ADD; the caller cannot
     * choose another type.
     */
    public static void updateSceneEffectivePeriod() {
        TuyaSmartSdk.getEventBus().post(new UpdateEffectivePeriodModel(1));
    }

    /**
     * position is carried unchanged as the model's index: updateSceneTask(2) posts a
     * SceneTaskRefreshModel whose getIndex() returns 2, with no range check.
     */
    public static void updateSceneTask(int position) {
        TuyaSmartSdk.getEventBus().post(new SceneTaskRefreshModel(position));
    }

    /**
     * Works like updateSceneTask, but posts a SceneConditionRefreshModel so that condition
     * listeners receive it instead.
     */
    public static void updateSceneCondition(int position) {
        TuyaSmartSdk.getEventBus().post(new SceneConditionRefreshModel(position));
    }

    /**
     * The wrapper is passed by reference, so the subscriber sees the same object the caller holds.
     */
    public static void modifySceneTaskFunction(FunctionListBeanWrapper functionListBean) {
        TuyaSmartSdk.getEventBus().post(new SceneModifyFunctionEventModel(functionListBean));
    }

    /**
     * recommend is false here and true in sendFragmentUpdataRecommend; this flag is the only
     * difference between the two events.
     */
    public static void sendFragmentUpdata() {
        TuyaSmartSdk.getEventBus().post(new FragmentUpdateDataEventModel(false));
    }

    public static void sendFragmentUpdataRecommend() {
        TuyaSmartSdk.getEventBus().post(new FragmentUpdateDataEventModel(true));

    }

    /**
     * Posts the device id in a SceneFaceConditionsGetModel; this method and sendFaceCondtionsData
     * post different model classes, so a subscriber can tell them apart by type.
     */
    public static void getFaceCondtionsData(String devId) {
        TuyaSmartSdk.getEventBus().post(new SceneFaceConditionsGetModel(devId));
    }

    public static void sendFaceCondtionsData(List<SceneCondition> conditions) {
        TuyaSmartSdk.getEventBus().post(new SceneFaceConditionsSendModel(conditions));
    }

    /**
     * 通知首页切换 tab
     * @param isManualScene 是否是手动
     */
    public static void sendSceneTabSwitch(boolean isManualScene) {
        TuyaSmartSdk.getEventBus().post(new SceneTabSwitchModel(isManualScene));
    }

    /**
     * Builds a tab-switch event with isManaul set to true plus a room id, whereas
     * sendSceneTabSwitch leaves roomId null.
     */
    public static void sendLightingScene(String roomId) {
        SceneTabSwitchModel sceneTabSwitchModel = new SceneTabSwitchModel(true);
        sceneTabSwitchModel.setRoomId(roomId);
        TuyaSmartSdk.getEventBus().post(sceneTabSwitchModel);
    }

    public static void sendAddSceneFromRecommand() {
        TuyaSmartSdk.getEventBus().post(new AddSceneFromRecommandModel());
    }

    public static void sendDeleteRecommand() {
        TuyaSmartSdk.getEventBus().post(new DeleteRecommandModel());
    }

    /**
     * uuId becomes the model's sceneId and isEnable becomes its autoType.
     */
    public static void sendEnableOrDisableSmart(String uuId, boolean isEnable) {
        TuyaSmartSdk.getEventBus().post(new EnabelDisableSamrtModel(uuId, isEnable));
    }
}

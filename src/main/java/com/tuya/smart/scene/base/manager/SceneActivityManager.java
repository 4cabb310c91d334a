/*
 * Opens the screens for choosing a scene condition or action and packs the intent extras they
 * read. Both entry points build an Intent, add the edited scene's id when one is given, and pick
 * the target activity from the condition type or the action executor string. Both then hand it to
 * ActivityNavigator. The push-action path also reads the scene being edited from
 * SceneDataModelManager, so that bean must already be set. A statistics service, found once when
 * the singleton is built, records an event for device and timer conditions.
 */
package com.tuya.smart.scene.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.statapi.StatService;

import java.util.List;

import unnamed.ActivityNavigator;

public class SceneActivityManager {

    /**
     * Looked up once through MicroContext's service manager; it may be null, so each use checks it
     * first.
     */
    private StatService statService;

    /**
     * Private, so the only instance is the one made by the holder class below.
     */
    private SceneActivityManager() {
        statService = ((StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName()));
    }

    public static SceneActivityManager getInstance() {
        return ActivityManagerHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class,
     * with no explicit locking.
     */
    static class ActivityManagerHolder {
        private static final SceneActivityManager instance = new SceneActivityManager();
    }


    /**
     * Same as the four-argument form with no existing condition node, so the door-recognition
     * branch adds no node extras.
     */
    public void gotoConditionActivity(Activity activity, int conditionType, String curEdittingSceneId) {
        gotoConditionActivity(activity, conditionType, curEdittingSceneId, null);
    }

    /**
     * Puts the condition type under "type", then chooses the screen by that type; device,
     * face-detect and door-recognition types all open DeviceChooseActivity.
     */
    public void gotoConditionActivity(Activity activity, int conditionType, String curEdittingSceneId, ConditionBeanWrapper node) {
        Intent intent = new Intent();
        intent.putExtra("type", conditionType);
        // The scene id extra is added only when the id is non-null and non-empty, so a new scene
        // carries no "extra_scene_id".
        if (!TextUtils.isEmpty(curEdittingSceneId)) {
            intent.putExtra("extra_scene_id", curEdittingSceneId);
        }

        switch (conditionType) {
            case SceneConditionManager.ENTITY_TYPE_DEVICE:
                if (statService != null) {
                    // Records a statistics event for entering the device-condition flow.
                    statService.event("4yEto3s8j3KNE65tp1nJF");
                }
                intent.setClass(activity, DeviceChooseActivity.class);
                break;

            case SceneConditionManager.ENTITY_TYPE_WEATHER:
                intent.setClass(activity, ConditionCreateListActivity.class);
                break;

            case SceneConditionManager.ENTITY_TYPE_FACE_DETECT:
                intent.setClass(activity, DeviceChooseActivity.class);
                break;
            case SceneConditionManager.ENTITY_TYPE_TIMER:
                if (statService != null) {
                    // Records a statistics event for entering the timer-condition flow.
                    statService.event("45JQaYU93B1DdciCMDbMg");
                }
                intent.setClass(activity, ConditionTimerActivity.class);
                break;
            case SceneConditionManager.ENTITY_TYPE_DOOR_RECOGNITION:
                // When a node is given, its entity type replaces the "type" extra set above,
                // because the later putExtra on the same key wins, and its sub-id is added.
                if (node != null) {
                    intent.putExtra("type", node.getEntityType());
                    intent.putExtra("entitySubId", node.getEntitySubId());
                }
                intent.setClass(activity, DeviceChooseActivity.class);
                break;
            case SceneConditionManager.ENTITY_TYPE_GEO_FENCING:
                intent.setClass(activity, GeofenceSelectActivity.class);
                break;

        }
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * Stores the executor under "extra_actionExecutor", maps it to a small int, and uses that int
     * to pick the screen; "ruleTrigger" and "ruleEnable" share ActionChooseActivity.
     */
    public void gotoActionActivity(Activity activity, String actionExecutor, String curEdittingSceneId, boolean create) {
        Intent intent = new Intent();
        intent.putExtra("extra_actionExecutor", actionExecutor);
        if (!TextUtils.isEmpty(curEdittingSceneId)) {
            intent.putExtra("extra_scene_id", curEdittingSceneId);
        }

        // Stays -1 for an executor not listed below, and the second switch has no case for -1.
        int type = -1;
        switch (actionExecutor) {
            case "ruleTrigger":
                type = 0;
                break;
            case "ruleEnable":
                type = 1;
                break;
            case "dpIssue":
                type = 2;
                break;
            case "appPushTrigger":
                type = 3;
                break;
            case "delay":
                type = 4;
                break;
        }

        switch (type) {
            case 0:
            case 1:
                intent.setClass(activity, ActionChooseActivity.class);
                break;
            case 2:
                // Here "type" carries the string "onlyWeather", not an int as in the condition
                // flow.
                intent.putExtra("type", "onlyWeather");
                intent.setClass(activity, DeviceChooseActivity.class);
                break;
            case 3:
                intent.setClass(activity, PushOperatorActivity.class);
                // Reads the scene currently being edited from the shared data model to see which
                // notification executors its actions already hold.
                SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
                List<SceneTask> tasks = smartSceneBean.getActions();
                if (tasks != null && !tasks.isEmpty()) {
                    // Each flag is set when at least one action matches; for example, actions with
                    // executors smsSend and delay set only "isChooseSms".
                    for (SceneTask task : tasks) {
                        if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                            intent.putExtra("isChooseSms", true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                            intent.putExtra("isChoosePush", true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                            intent.putExtra("isChoosePhone", true);
                        }
                    }
                }
                // Also tells PushOperatorActivity whether it is part of creating an action.
                intent.putExtra("isCreate", create);
                break;
            case 4:
                intent.setClass(activity, DelayActivity.class);
                break;
        }

        ActivityNavigator.startActivity(activity, intent, 0, false);

    }
}

/*
 * Starts the screens that add one kind of action to the scene being edited: a manual scene, a
 * smart scene, a push message, a delay or a device action. The constructor reads the scene id from
 * the launching intent and passes it on in every extra map or intent it builds, so each later
 * screen edits the same scene. It also registers on the SDK event bus, so a page-close event
 * finishes the hosting activity. onDestroy undoes that registration.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.mistbase.utils.TemplateActivityUtils;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;

public class ActionChoosePresenter extends BasePresenter implements ScenePageCloseEvent {

    /**
     * Both fields come from the hosting activity; every method below needs activity to be
     * non-null, so none may run after onDestroy.
     */
    private Activity activity;
    private String sceneId;


    /**
     * The context must be an Activity or the cast throws. sceneId is null when the launching
     * intent has no "extra_scene_id".
     */
    public ActionChoosePresenter(Context context) {
        activity = (Activity) context;
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Passes the current task list and scene id to the "scene_choose_manual.mist" template screen,
     * hosted by ChooseManualActivity.
     */
    public void executeScene(List<SceneTask> tasks) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("scenes", tasks);
        extra.put("extra_scene_id", sceneId);
        TemplateActivityUtils.gotoActivity(ChooseManualActivity.class, activity, "scene_choose_manual.mist", extra, "family");
    }

    /**
     * Same as executeScene but opens the smart-scene chooser with its own template.
     */
    public void touchSmart(List<SceneTask> tasks) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("scenes", tasks);
        extra.put("extra_scene_id", sceneId);
        TemplateActivityUtils.gotoActivity(ChooseSmartActivity.class, activity, "scene_choose_smart.mist"
                , extra, "family");
    }

    /**
     * Finishes this chooser whenever any page-close event is posted on the bus.
     */
    @Override
    public void onEvent(ScenePageCloseModel message) {
        activity.finish();
    }

    /**
     * Clears the activity before unregistering, so from here on nothing here may touch the
     * activity.
     */
    @Override
    public void onDestroy() {
        activity = null;
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 选择推送消息
     */
    public void selectPushMsg() {
        Intent intent = new Intent(activity, PushOperatorActivity.class);
        // Copies the two flags from the launching intent unchanged, each false if absent.
        intent.putExtra("isChoosePush", activity.getIntent().getBooleanExtra("isChoosePush", false));
        intent.putExtra("isChoosePhone", activity.getIntent().getBooleanExtra("isChoosePhone", false));
        intent.putExtra("extra_scene_id", sceneId);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * 添加延迟
     */
    public void addDelay() {
        Intent intent = new Intent(activity, DelayActivity.class);
        intent.putExtra("extra_scene_id", sceneId);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * 设备选择
     */
    public void devicesChoose(int type, boolean isRnZigbee, boolean isAllDevices) {
        Intent intent = new Intent(activity, DeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", sceneId);
        // Only the RN Zigbee path forwards the gateway id and the task's data points taken from
        // this screen's own intent.
        if (isRnZigbee) {
            intent.putExtra("isRNZigbee", true);

            intent.putExtra("gwId", activity.getIntent().getStringExtra("gwId"));
            intent.putExtra("taskDevDp", activity.getIntent().getSerializableExtra("taskDevDp"));
        }
        if (isAllDevices) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        // type is passed through untouched to DeviceChooseActivity.
        intent.putExtra("type", type);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

}

/*
 * Opens the scene screen for a route target. Creation targets first set a fresh SmartSceneBean as
 * the manager's current edit scene. Edit targets load the home's scenes and then open the matching
 * editor. The lighting target goes to the lighting service. Every other target opens the creation
 * screen. Before any screen opens, the home's scene list is requested, and start then adds the
 * route's extras and picks startActivity or startActivityForResult.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.lighting.api.SceneLightingService;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the scene screens of the SceneRouter targets: a new scene, a new scene from a device's
 * data point ("createRNSceneTask": devId, dpId, dpValue...) or condition ("createAutoWithCondition"),
 * a scene to edit ("sceneId"), and the scenes of a device ("devId", or "groupId" with "isGroup").
 * The extras go to the screen.
 */
public class SceneApp extends com.tuya.smart.api.module.ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent;
        switch (target) {
            case SceneRouter.TARGET_CREATE_RN_SCENE_TASK:
                intent = editIntent(context, new SmartSceneBean(), SmartEditActivity.class);
                // The editor tells the two creation flows apart by this isAutoType value (2 here,
                // 4 below).
                intent.putExtra("isAutoType", 2);
                break;
            case SceneRouter.TARGET_CREAT_AUTO_CONDITION:
                intent = editIntent(context, new SmartSceneBean(), SmartEditActivity.class);
                intent.putExtra("isAutoType", 4);
                break;
            case SceneRouter.TARGET_EDIT_SCENE:
            case SceneRouter.TARGET_EDIT_SMART_SCENE:
                // The edit targets return here because editScene starts the screen itself, only
                // after the scene list has loaded.
                editScene(context, bundle, requestCode);
                return;
            case SceneRouter.TARGET_DEV_MANUAL_AND_SMART:
                intent = new Intent(context, DevManualAndSmartActivity.class);
                break;
            case SceneRouter.TARGET_ADD_LIGHTING_SCENE:
                // If no lighting service is registered, nothing opens. The return also skips the
                // scene list preload.
                SceneLightingService lightingService = MicroServiceManager.getInstance().findServiceByInterface(SceneLightingService.class.getName());
                if (lightingService != null) {
                    lightingService.gotoSceneLightingActivity(context, new Intent().putExtras(bundle));
                }
                return;
            default:
                intent = new Intent(context, SmartCreateActivity.class);
                // The flag is true only for TARGET_CREATE_SCENE_ALL_DEVICES. Any unlisted target
                // still opens the creation screen.
                intent.putExtra("create_scene_is_all_devices", SceneRouter.TARGET_CREATE_SCENE_ALL_DEVICES.equals(target));
                break;
        }
        // The new scene's choosers of linked scenes list the home's scenes (editScene loads them too).
        HomeBean home = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (home != null) {
            // The list is requested without a listener and not awaited. With no home bean the
            // preload is skipped, but the screen still opens.
            SceneDataModelManager.getInstance().getSceneList(home, null);
        }
        start(context, intent, bundle, requestCode);
    }

    private static void start(Context context, Intent intent, Bundle bundle, int requestCode) {
        // The route's extras are added last, so a bundle key such as isAutoType overrides the
        // value set above.
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A result comes back only for a positive requestCode from an activity. A requestCode of 0
        // from an activity starts the screen without a result.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /** Opens the editor of the scene "sceneId" of the current home (its scenes are loaded first). */
    private static void editScene(final Context context, final Bundle bundle, final int requestCode) {
        HomeBean home = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        // With no current home bean, nothing opens and no message is shown.
        if (home == null) {
            return;
        }
        SceneDataModelManager.getInstance().getSceneList(home, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> scenes, List<SmartSceneBean> collections) {
                // The scene is looked up in the manager's data, which this request has just
                // loaded. An unknown or missing sceneId opens nothing.
                SmartSceneBean bean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bundle.getString("sceneId"));
                if (bean != null) {
                    if (bean.isManual()) {
                        // A tap-to-run scene is edited with its manual marker as condition.
                        SceneCondition manual = new SceneCondition();
                        manual.setEntityType(99);
                        List<SceneCondition> conditions = new ArrayList<>();
                        conditions.add(manual);
                        bean.setConditions(conditions);
                    }
                    // The editor is chosen after the manual check: ManualEditActivity for
                    // tap-to-run scenes, SmartEditActivity otherwise.
                    start(context, editIntent(context, bean, bean.isManual() ? ManualEditActivity.class : SmartEditActivity.class), bundle, requestCode);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed load only shows the cloud's message. No screen opens.
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The editor of the bean, which becomes the scene being edited. */
    private static Intent editIntent(Context context, SmartSceneBean bean, Class<? extends Activity> editor) {
        // The manager keeps this bean as the scene being edited, and the editor works on it from
        // there.
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);
        Intent intent = new Intent(context, editor);
        // extra_isSmartCreate is true when the bean's id is null or empty, which marks a new scene
        // rather than an existing one.
        intent.putExtra("extra_isSmartCreate", TextUtils.isEmpty(bean.getId()));
        return intent;
    }
}

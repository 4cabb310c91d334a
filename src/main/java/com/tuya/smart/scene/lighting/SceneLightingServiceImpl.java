/*
 * Opens the lighting scene creation screen from any context, first putting a fresh scene bean into
 * the shared data manager unless the intent carries a true "isEdit" extra.
 */
package com.tuya.smart.scene.lighting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.lighting.activity.LightingSceneCreateActivity;
import com.tuya.smart.scene.lighting.api.SceneLightingService;

import unnamed.ActivityNavigator;

public class SceneLightingServiceImpl extends SceneLightingService {


    @Override
    public void gotoSceneLightingActivity(Context context, Intent intent) {
        // A new scene starts from an empty bean; the wizard edits the manager's current bean.
        if (!intent.getBooleanExtra("isEdit", false)) {
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(new SmartSceneBean());
        }
        intent.setClass(context, LightingSceneCreateActivity.class);
        // An Activity context can start the screen directly; any other context needs
        // FLAG_ACTIVITY_NEW_TASK, and setFlags here replaces any flags the caller already set on
        // the intent.
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            ActivityNavigator.startActivity(((Activity) context), intent,  0, false);
        }
    }
}

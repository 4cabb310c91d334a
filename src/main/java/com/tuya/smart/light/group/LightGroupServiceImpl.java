/*
 * Opens the light group creation screen using the caller's Intent and its extras. From an Activity
 * it starts the screen for a result; from any other Context it starts it in a new task.
 */
package com.tuya.smart.light.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.light.group.activity.LightGroupCreateActivity;
import com.tuya.smart.light.group.api.AbsLightGroupService;

import unnamed.ActivityNavigator;

public class LightGroupServiceImpl extends AbsLightGroupService {

    @Override
    public void gotoCreateLightGroup(Context context, Intent bundle, int requestCode) {
        // The passed Intent itself is changed, not copied, so the caller's object gets the new
        // target class.
        Intent intent = bundle;
        intent.setClass(context, LightGroupCreateActivity.class);

        if (context instanceof Activity) {
            ActivityNavigator.startActivityForResult((Activity)context, intent, requestCode, ActivityNavigator.ANIM_DEFAULT, false);
        } else {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
            // this path returns no result for requestCode.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

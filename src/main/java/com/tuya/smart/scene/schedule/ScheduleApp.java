/*
 * Handles module route requests. An empty or null path is ignored. The add-schedule path opens the
 * schedule editor with the caller's bundle as its extras. Any other path does nothing.
 */
package com.tuya.smart.scene.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.scene.schedule.edit.activity.EditScheduleActivity;

import unnamed.ActivityNavigator;

public class ScheduleApp extends ModuleApp {

    @Override
    public void route(Context context, String path, Bundle bundle, int responseFlag) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        switch (path) {
            case ScheduleRouter.TARGET_ADD_SCHEDULE:
                Intent intent = new Intent(context, EditScheduleActivity.class);
                intent.putExtras(bundle);
                // The context is cast to Activity, so this route needs an Activity as its caller.
                ActivityNavigator.startActivity((Activity) context,
                        intent, 0, false);
                break;
            default:
                break;
        }
    }
}

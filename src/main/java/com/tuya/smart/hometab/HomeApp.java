package com.tuya.smart.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.hometab.util.RouterUtils;

/**
 * Opens the home screen: "home", and the targets that are home tabs ("devList", "profiles",
 * "smartScene") or that the home screen handles itself ("panel" with devId or groupId). The extras
 * go to the screen; "killOther" = "true" clears the activities under it.
 */
public class HomeApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, FamilyHomeActivity.class);
        intent.putExtras(bundle);
        String tab = RouterUtils.getTabByTarget(target);
        if (!tab.isEmpty() && !intent.hasExtra("tab")) {
            intent.putExtra("tab", tab);
        }
        if ("true".equals(bundle.getString("killOther"))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

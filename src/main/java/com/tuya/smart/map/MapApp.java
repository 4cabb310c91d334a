/*
 * Opens MapActivity whatever the target is, passing on the caller's extras.
 */
package com.tuya.smart.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.map.ui.MapActivity;

/** Route "map_location_setting": the location picker, whose result goes to the caller's request code. */
public class MapApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, MapActivity.class);
        // A null bundle leaves the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only an Activity can receive a result; any other context starts the screen in a new
        // task, which Android requires outside an Activity, and the request code is not used.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}

/*
 * Opens the device sorting screen when the route URL is "family_devices", passing on the home id
 * from the bundle; any other URL does nothing.
 */
package com.tuya.smart.familydevices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.familydevices.activity.DevicesSortActivity;

import unnamed.ActivityNavigator;

public class FamilyDeviceApp extends ModuleApp {

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (TextUtils.equals(url, "family_devices")) {
            Intent intent = new Intent(context, DevicesSortActivity.class);
            // A bundle without a "homeId" entry yields 0.
            intent.putExtra("homeId", bundle.getLong("homeId"));
            // The context is cast to Activity, so routing needs an Activity context.
            ActivityNavigator.startActivity((Activity) context, intent, 0, false);
        }
    }
}

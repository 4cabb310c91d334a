/*
 * Module router entry: the "add_device" path starts AddDeviceActivity with a plain startActivity,
 * so extras and requestCode are unused, and any other path is ignored.
 */
package com.tuya.smart.light.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.light.manage.mvp.AddDeviceActivity;

public class TuyaManageApp extends ModuleApp {

    public static final String ACTIVITY_ADD_DEVICE = "add_device";

    @Override
    public void route(Context context, String urlPath, Bundle extras, int requestCode) {
        switch (urlPath) {
            case ACTIVITY_ADD_DEVICE:
                context.startActivity(new Intent(context, AddDeviceActivity.class));
                break;

        }
    }
}

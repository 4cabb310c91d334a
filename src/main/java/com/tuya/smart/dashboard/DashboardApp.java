package com.tuya.smart.dashboard;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.dashboard.utils.UnitUtils;

/**
 * The "DashboardAction" route: {action=temperature_update, unit} keeps the dashboard's temperature
 * unit as the user set it in the profile.
 */
public class DashboardApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if ("temperature_update".equals(bundle.getString("action"))) {
            UnitUtils.setTempUnitProxy(bundle.getString("unit"));
        } else {
            L.w("DashboardApp", "no handler for action " + bundle.getString("action"));
        }
    }
}

/*
 * Picks one of three linkage screens by target and starts it with the route's bundle as extras.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.base.activity.DevLinkActivity;
import com.tuya.smart.panel.base.activity.DevMultiLinkActivity;
import com.tuya.smart.panel.base.activity.DevSyncControlActivity;

/**
 * The device-to-device screens of a panel (extra devId): "devLink" linkage, "devMultiLink" multi-control of the
 * switches, "devSyncControl" sync control.
 */
public class PanelLinkApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // Any target other than devLink or devMultiLink, including null or an unknown name, opens
        // sync control.
        Class<? extends Activity> screen = "devLink".equals(target) ? DevLinkActivity.class
                : "devMultiLink".equals(target) ? DevMultiLinkActivity.class : DevSyncControlActivity.class;
        Intent intent = new Intent(context, screen).putExtras(bundle);
        // A non-Activity context needs the new-task flag to start a screen. requestCode is not
        // used here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Push channel module that handles a route by its "action" extra. "register" asks the VivoManager
 * singleton to check the channel, and "unregister" unregisters it.
 */
package com.tuya.smart.push.vivo;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

/**
 * The vivo push channel's module: route "vivoAction" {action: register|unregister} (RegisterChannels).
 */
public class VivoApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle params, int requestCode) {
        // A missing or other action matches neither branch, so nothing happens.
        String action = params.getString("action");
        if ("register".equals(action)) {
            VivoManager.getInstance().checkVivoChannelIsOk(context);
        } else if ("unregister".equals(action)) {
            VivoManager.getInstance().unRegister(context);
        }
    }
}

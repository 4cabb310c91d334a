/*
 * Push channel module that handles a route by its "action" extra. "register" asks the OppoManager
 * singleton to check the channel, and "unregister" unregisters it.
 */
package com.tuya.smart.push.oppo;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

/**
 * The OPPO push channel's module: route "oppoAction" {action: register|unregister} (RegisterChannels).
 */
public class OppoApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle params, int requestCode) {
        // A missing or other action matches neither branch, so nothing happens.
        String action = params.getString("action");
        if ("register".equals(action)) {
            OppoManager.getInstance().checkOppoChannelIsOk(context);
        } else if ("unregister".equals(action)) {
            OppoManager.getInstance().unRegister(context);
        }
    }
}

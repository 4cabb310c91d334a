package com.tuya.smart.panel;

import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.api.module.ModuleApp;

/**
 * The panel module's "panelAction" target. Its "initFresco" action, sent by the app's start
 * (AppInitializer.registerCallbacks), sets up the image loader that every SimpleDraweeView needs.
 */
public class PanelActionApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (bundle != null && "initFresco".equals(bundle.getString("action")) && !Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }
}

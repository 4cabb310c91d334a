package com.tuya.smart.panel;

import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.module.ModuleApp;

/**
 * The "panelAction" route: {action=initFresco} (AppInitializer) starts the image library that the
 * panels and lists draw with; the panel part adds its other actions here.
 */
public class PanelActionApp extends ModuleApp {

    private static final String TAG = "PanelActionApp";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        String action = bundle.getString("action");
        if ("initFresco".equals(action)) {
            if (!Fresco.hasBeenInitialized()) {
                // Java heap buffers: the image pipeline then needs no native memory
                Fresco.initialize(context.getApplicationContext(), ImagePipelineConfig.newBuilder(context.getApplicationContext())
                        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
            }
        } else {
            L.w(TAG, "no handler for action " + action);
        }
    }
}

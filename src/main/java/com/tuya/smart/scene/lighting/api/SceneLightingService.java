/*
 * Declares a service with one abstract entry point that opens the scene lighting screen from a
 * caller's context and intent.
 */
package com.tuya.smart.scene.lighting.api;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.service.MicroService;

public abstract class SceneLightingService extends MicroService {
    /**
     * 进入场景照明界面
     */
    public abstract void gotoSceneLightingActivity(Context context, Intent parentIntent);
}

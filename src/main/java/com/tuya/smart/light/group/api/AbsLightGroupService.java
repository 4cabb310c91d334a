/*
 * Abstract microservice with one method that takes a context, intent data and a request code;
 * subclasses supply what it does.
 */
package com.tuya.smart.light.group.api;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.service.MicroService;

/**
 * 灯组功能
 *
 */
public abstract class AbsLightGroupService extends MicroService {
    public abstract void gotoCreateLightGroup(Context context, Intent data, int requestCode);
}

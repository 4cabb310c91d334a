package com.tuya.smart.familylist.api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The family list module's service: shows the list of the user's homes to switch between.
 */
public abstract class AbsFamilyListService extends MicroService {
    public abstract void show(Context context, Activity activity);
}

/*
 * Abstract micro-service with two show overloads that take a context and an anchor view, one also
 * taking a click listener, plus dismiss.
 */
package com.tuya.smart.scene.api;

import android.content.Context;
import android.view.View;

import com.tuya.smart.api.service.MicroService;

public abstract class FunctionManagerService extends MicroService {
    public abstract void show(Context context, View anchorView);

    public abstract void show(Context context, View anchorView, View.OnClickListener listener);

    public abstract void dismiss();
}

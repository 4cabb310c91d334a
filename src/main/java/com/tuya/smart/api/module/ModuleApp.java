package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * A module's entry: UrlRouter hands it each route target that the module config maps to it.
 */
public abstract class ModuleApp {
    public abstract void route(Context context, String target, Bundle bundle, int requestCode);
}

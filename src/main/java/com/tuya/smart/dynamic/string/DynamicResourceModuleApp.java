/*
 * Registers the dynamic string module with the module framework; route ignores every path and does
 * nothing.
 */
package com.tuya.smart.dynamic.string;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

public class DynamicResourceModuleApp extends ModuleApp {
    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
    }
}

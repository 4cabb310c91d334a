package com.tuyasmart.stencil.app;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.uispecs.R;

/**
 * How the app's UI is put together, from its resources. Single mode: the app is one page without
 * a tab bar, so leaving a page means going back to that one page.
 */
public class AppUiSdkConfig {

    private AppUiSdkConfig() {
    }

    public static boolean isSingleMode() {
        return MicroContext.getApplication().getResources().getBoolean(R.bool.app_ui_single_mode);
    }
}

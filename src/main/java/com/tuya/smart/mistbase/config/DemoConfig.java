package com.tuya.smart.mistbase.config;

import com.tuya.android.mist.api.Config;

/**
 * The app's Mist settings: templates and images come from TemplateResProvider.
 */
public class DemoConfig extends Config {
    public void create() {
        resProvider = new TemplateResProvider();
    }
}

// Stand-in for the vendor's Litho Mist: com.tuya.smart.litho.mist.api.MistCore, the engine; holds its settings and context.
package com.tuya.smart.litho.mist.api;

import android.content.Context;

import com.tuya.smart.litho.mist.config.DemoConfig;

public class MistCore {
    private static final MistCore instance = new MistCore();
    private DemoConfig config;
    private Context context;

    public static MistCore getInstance() {
        return instance;
    }

    public void init(DemoConfig config, Context context) {
        this.config = config;
        this.context = context.getApplicationContext();
    }

    public DemoConfig getConfig() {
        return config;
    }
}

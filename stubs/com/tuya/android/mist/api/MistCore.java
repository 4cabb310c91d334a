// Stand-in for Tuya Mist: com.tuya.android.mist.api.MistCore, the engine; holds the app's Config.
package com.tuya.android.mist.api;

public class MistCore {
    private static final MistCore instance = new MistCore();
    private Config config;

    public static MistCore getInstance() {
        return instance;
    }

    public void init(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }
}

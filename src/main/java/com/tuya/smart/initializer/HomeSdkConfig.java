/*
 * Answers home SDK configuration lookups by reading each key from the "stencil:sdkconfig"
 * TuyaConfig path, passing the caller's value through as the second argument.
 */
package com.tuya.smart.initializer;

import com.tuya.smart.android.network.api.IHomeSdkConfig;
import com.tuya.smart.android.tangram.api.TuyaConfig;

public class HomeSdkConfig implements IHomeSdkConfig {
    @Override
    public String valueString(String key, String value) {
        return TuyaConfig.path("stencil:sdkconfig").valueString(key, value);
    }

    @Override
    public boolean valueBoolean(String key, boolean value) {
        return TuyaConfig.path("stencil:sdkconfig").valueBoolean(key, value);
    }

    @Override
    public int valueInteger(String key, int value) {
        // Integer lookups go through TuyaConfig's valueInt.
        return TuyaConfig.path("stencil:sdkconfig").valueInt(key, value);
    }
}

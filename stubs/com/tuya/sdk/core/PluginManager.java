// Stand-in for the vendor's SDK: com.tuya.sdk.core.PluginManager (finds the SDK's module implementations by interface).
package com.tuya.sdk.core;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.IDevListCacheManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;

public class PluginManager {
    private static final ITuyaDevicePlugin DEVICE_PLUGIN = () -> (IDevListCacheManager) resp ->
            resp == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(resp.getDevId());

    /** The module that implements the interface, or null when the stand-in has none. */
    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        if (clazz == ITuyaDevicePlugin.class) return (T) DEVICE_PLUGIN;
        return null;
    }
}

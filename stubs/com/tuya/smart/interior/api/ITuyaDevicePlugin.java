// Stand-in for the vendor's SDK: com.tuya.smart.interior.api.ITuyaDevicePlugin (the device module, reached through PluginManager).
package com.tuya.smart.interior.api;

public interface ITuyaDevicePlugin {
    IDevListCacheManager getDevListCacheManager();
}

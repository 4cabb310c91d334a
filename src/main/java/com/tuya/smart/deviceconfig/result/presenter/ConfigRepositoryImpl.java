/*
 * Reads the stored EZ configuration failure count from CacheStore under a fixed key.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;

import unnamed.CacheStore;

public class ConfigRepositoryImpl implements ConfigRepository {

    /**
     *  获取EZ配网失败的次数
     */
    @Override
    public int getEZConfigFailureCount() {
        return CacheStore.getInt("EZ_CONFIG_FAILURE_KEY");
    }
}

package com.tuya.smart.twitterlogin;

import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

/**
 * Registers the Twitter sign-in (loaded by name by SocialLoginPluginManager).
 */
public class TwitterPlugin extends SocialLoginPluginManager.HolderPlugin {
    @Override
    protected void init() {
        register(ITuyaTwitterLoginPlugin.class, new TuyaTwitterLoginPlugin());
    }
}

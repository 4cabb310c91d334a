package com.tuya.smart.social.qqlogin;

import com.tuya.smart.sociallogin_api.ITuyaQQLoginPlugin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

/**
 * Registers the QQ sign-in (loaded by name by SocialLoginPluginManager).
 */
public class QQLoginPlugin extends SocialLoginPluginManager.HolderPlugin {
    @Override
    protected void init() {
        register(ITuyaQQLoginPlugin.class, new TuyaQQLoginPlugin());
    }
}

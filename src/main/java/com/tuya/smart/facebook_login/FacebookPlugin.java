package com.tuya.smart.facebook_login;

import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;

/**
 * Registers the Facebook sign-in (loaded by name by SocialLoginPluginManager).
 */
public class FacebookPlugin extends SocialLoginPluginManager.HolderPlugin {
    @Override
    protected void init() {
        register(ITuyaFacebookLoginPlugin.class, new TuyaFacebookLoginPlugin());
    }
}

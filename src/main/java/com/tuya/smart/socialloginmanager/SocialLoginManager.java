/*
 * Gives static access to each social login implementation. Each plugin is looked up once, when
 * this class is initialised, in the registry that SocialLoginPluginManager fills. Each getter
 * returns null when its plugin was not registered and otherwise delegates to that plugin.
 */
package com.tuya.smart.socialloginmanager;

import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaQQLogin;
import com.tuya.smart.sociallogin_api.ITuyaQQLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;

public class SocialLoginManager {
    /**
     * These lookups run at class initialisation, so a plugin registered after that is never seen
     * here.
     */
    private static final ITuyaTwitterLoginPlugin twitterPlugin = SocialLoginPluginManager.service(ITuyaTwitterLoginPlugin.class);
    private static final ITuyaFacebookLoginPlugin facebookPlugin = SocialLoginPluginManager.service(ITuyaFacebookLoginPlugin.class);
    private static final ITuyaQQLoginPlugin qqPlugin = SocialLoginPluginManager.service(ITuyaQQLoginPlugin.class);
    private static final ITuyaAmazonLoginPlugin amazonPlugin = SocialLoginPluginManager.service(ITuyaAmazonLoginPlugin.class);

    public static ITuyaQQLogin getQQLoginInstance() {
        // Callers must handle a null result, which means no QQ plugin was registered.
        if (qqPlugin == null) {
            return null;
        }
        return qqPlugin.getQQLoginInstance();
    }

    public static ITuyaTwitterLogin getTwitterLoginInstance() {
        if (twitterPlugin == null) {
            return null;
        }
        return twitterPlugin.getTwitterLoginInstance();
    }

    public static ITuyaFacebookLogin getFacebookLoginInstance() {
        if (facebookPlugin == null) {
            return null;
        }
        return facebookPlugin.getFacebookLoginInstance();
    }

    public static ITuyaAmazonLogin getAmazonLoginInstance(){
        // The same null rule applies: no registered Amazon plugin means no login instance.
        if(amazonPlugin == null){
            return null;
        }
        return amazonPlugin.getAmazonLoginInstance();
    }
}

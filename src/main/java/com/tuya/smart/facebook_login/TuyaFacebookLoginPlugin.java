/*
 * Gives the social-login module a way to create the Facebook login implementation.
 */
package com.tuya.smart.facebook_login;

import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;

public class TuyaFacebookLoginPlugin implements ITuyaFacebookLoginPlugin {

    /**
     * Each call builds a new FacebookManager, but all of them share its static callback manager.
     */
    @Override
    public ITuyaFacebookLogin getFacebookLoginInstance() {
        return new FacebookManager();
    }
}

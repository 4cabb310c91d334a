/*
 * Supplies the social-login API with Twitter login, creating a new TuyaTwitterManager on each
 * call.
 */
package com.tuya.smart.twitterlogin;

import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;

public class TuyaTwitterLoginPlugin implements ITuyaTwitterLoginPlugin {

    @Override
    public ITuyaTwitterLogin getTwitterLoginInstance() {
        return new TuyaTwitterManager();
    }
}

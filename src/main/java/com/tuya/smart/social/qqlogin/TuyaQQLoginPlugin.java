/*
 * Exposes the shared QQLoginManager instance through the QQ login plugin interface.
 */
package com.tuya.smart.social.qqlogin;

import com.tuya.smart.sociallogin_api.ITuyaQQLogin;
import com.tuya.smart.sociallogin_api.ITuyaQQLoginPlugin;

public class TuyaQQLoginPlugin implements ITuyaQQLoginPlugin {

    @Override
    public ITuyaQQLogin getQQLoginInstance() {
        return QQLoginManager.getInstance();
    }

}

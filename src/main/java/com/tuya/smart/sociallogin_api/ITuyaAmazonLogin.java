package com.tuya.smart.sociallogin_api;

import android.app.Activity;

public interface ITuyaAmazonLogin {
    /** Tells the user about the voice skill of the home, where it applies. */
    void checkSkillTips(Activity activity, long homeId);
}

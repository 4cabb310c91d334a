/*
 * Handles module route requests for push: the "action" entry in params either registers the
 * current FCM token with the push backend or deletes the Firebase instance ID.
 */
package com.tuya.smart.fcmpush;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.fcmpush.fcm.FcmManager;

public class FcmApp extends ModuleApp {

    @Override
    public void route(Context context, String subType, Bundle params, int requestCode) {
        String action = params.getString("action");
        // Values other than the two shown do nothing; a missing "action" key makes the string
        // switch throw NullPointerException.
        switch (action) {
            case "register":
                FcmManager.getInstance().getFCMToken();
                break;
            case "unregister":
                FcmManager.getInstance().removeFCMToken();
                break;
        }
    }
}

package com.tuya.smart.upgrade;

import android.app.Activity;

import com.tuya.smart.panelcaller.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * Tells the user that the panel needs a newer app: the device's panel is made for a React Native
 * container this app doesn't have.
 */
public class TYRCTUpdateUtil {
    private final Activity activity;

    private TYRCTUpdateUtil(Activity activity) {
        this.activity = activity;
    }

    public static TYRCTUpdateUtil getInstance(Activity activity) {
        return new TYRCTUpdateUtil(activity);
    }

    public void check() {
        FamilyDialogUtils.simpleTipDialog(activity, activity.getString(R.string.ty_app_upgrade_tips), null);
    }
}

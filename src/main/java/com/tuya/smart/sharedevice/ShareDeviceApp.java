package com.tuya.smart.sharedevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.sharedevice.ui.DevShareEditActivity;
import com.tuya.smart.sharedevice.ui.SharedManageActivity;

/**
 * The device-sharing screens by route: "friend" (shares sent and received), "dev_share_edit" and
 * "group_share_edit" (who one device or group is shared with).
 */
public class ShareDeviceApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, "friend".equals(target) ? SharedManageActivity.class : DevShareEditActivity.class);
        intent.putExtras(bundle);
        if (bundle.get("intent_groupid") instanceof String) {
            intent.putExtra("intent_groupid", Long.parseLong(bundle.getString("intent_groupid")));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

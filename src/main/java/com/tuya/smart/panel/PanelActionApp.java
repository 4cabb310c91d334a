package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.newota.activity.OtaUpdateActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The panel part's routes. "panelAction": {action=initFresco} (AppInitializer) starts the image
 * library that the panels and lists draw with, {action=gotoPanelMore} opens a panel's settings. The panel screens: "panel_rn" the React Native
 * panel ("rn_camera_panel" the same for a camera, with needCamera), "panel_h5" the web panel, "update_firmware" a device's firmware upgrade, "alarm",
 * "groupAlarm" and "newAlarm" the timers of a device, a group, a task on data points; "group" the
 * members of a group; "dev_base_info" a device's base information (intent_devid).
 */
public class PanelActionApp extends ModuleApp {

    private static final String TAG = "PanelActionApp";
    private static final Map<String, Class<? extends Activity>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("panel_rn", BasePanelReactActivity.class);
        SCREENS.put("rn_camera_panel", BasePanelReactActivity.class);
        SCREENS.put("panel_h5", SmartDeviceActivity.class);
        SCREENS.put("update_firmware", OtaUpdateActivity.class);
        SCREENS.put("alarm", AlarmActivity.class);
        SCREENS.put("groupAlarm", AlarmActivity.class);
        SCREENS.put("newAlarm", NewDpAlarmActivity.class);
        SCREENS.put("group", GroupDeviceListActivity.class);
        SCREENS.put("dev_base_info", DevBaseInfoActivity.class);
    }

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class<? extends Activity> screen = SCREENS.get(target);
        if (screen != null) {
            Intent intent = new Intent(context, screen).putExtras(bundle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return;
        }
        String action = bundle.getString("action");
        if ("gotoPanelMore".equals(action)) {
            // A route's query hands the numbers over as text.
            if (bundle.get("extra_panel_group_id") instanceof String) {
                bundle.putLong("extra_panel_group_id", Long.parseLong(bundle.getString("extra_panel_group_id")));
            }
            if (bundle.get("extra_panel_more_type") instanceof String) {
                bundle.putInt("extra_panel_more_type", Integer.parseInt(bundle.getString("extra_panel_more_type")));
            }
            Intent intent = new Intent(context, PanelMoreActivity.class).putExtras(bundle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if ("initFresco".equals(action)) {
            if (!Fresco.hasBeenInitialized()) {
                // Java heap buffers: the image pipeline then needs no native memory
                Fresco.initialize(context.getApplicationContext(), ImagePipelineConfig.newBuilder(context.getApplicationContext())
                        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
            }
        } else {
            L.w(TAG, "no handler for action " + action);
        }
    }
}

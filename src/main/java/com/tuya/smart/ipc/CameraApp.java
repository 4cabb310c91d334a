/*
 * Routes camera targets to screens through a table built once in the static block. route looks the
 * target up, copies the bundle's extras into an intent for that screen, adds the firmware page's
 * own device-id extra, and starts the screen. It asks for a result only when a positive request
 * code comes with an Activity context. Unknown targets are logged and dropped.
 */
package com.tuya.smart.ipc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.wifiswitch.activity.WifiSwitchActivity;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskActivity;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskManagerActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlaybackActivity;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraMessageActivity;
import com.tuya.smart.ipc.panel.activity.CameraPanelActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;
import com.tuya.smart.ipc.station.activity.CameraStationActivity;
import com.tuya.smart.ipc.station.activity.CameraStationDeviceStorageActivity;
import com.tuya.smart.ipc.station.activity.CameraStationStorageActivity;
import com.tuya.smart.panel.newota.OtaModuleRouter;
import com.tuya.smart.panel.newota.activity.OtaUpdateActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The cameras' routes: each target opens its screen with the route's extras (the camera's id in
 * "extra_camera_uuid").
 */
public class CameraApp extends ModuleApp {
    /**
     * Maps a target name to a screen class; several names may map to one screen, as the two
     * camera-panel names do. It is filled only in the static block below.
     */
    private static final Map<String, Class<? extends Activity>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("camera_panel", CameraPanelActivity.class);
        SCREENS.put("camera_panel_2", CameraPanelActivity.class);
        SCREENS.put("camera_preset_point", CameraPresetPointActivity.class);
        SCREENS.put("camera_cloud_disk", CameraCloudDiskActivity.class);
        SCREENS.put("camera_cloud_disk_manager", CameraCloudDiskManagerActivity.class);
        SCREENS.put("camera_wifi_switch", WifiSwitchActivity.class);
        SCREENS.put("doorbell_camera_panel", DoorBellCameraActivity.class);
        SCREENS.put("camera_playback", DoorBellCameraPlaybackActivity.class);
        SCREENS.put("camera_cloud_panel", CameraCloudActivity.class);
        SCREENS.put("camera_setting", CameraSettingActivity.class);
        SCREENS.put("camera_message_panel", CameraMessageActivity.class);
        SCREENS.put("ipc_base_station", CameraStationActivity.class);
        SCREENS.put("ipc_station_storage", CameraStationStorageActivity.class);
        SCREENS.put("ipc_station_sd", CameraStationDeviceStorageActivity.class);
        SCREENS.put("camera_ota", OtaUpdateActivity.class);
        // a doorbell rings: its latest ring's picture, then the call
        SCREENS.put("doorbell_call", com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellActivity.class);
        SCREENS.put("camera_face_detect", com.tuya.smart.ipc.recognition.activity.FaceDetectActivity.class);
        // the white panel: live video and SD playback on one screen
        SCREENS.put("toco_camera_panel", com.tuya.smart.camera.whitepanel.activity.TYCameraPanelActivity.class);
        SCREENS.put("camera_mutli_panel", com.tuya.smart.ipc.camera.multipanel.activity.CameraMutliActivity.class);
    }

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // An unknown or null target finds no entry and ends at the warning below without starting
        // anything.
        Class<? extends Activity> screen = SCREENS.get(target);
        if (screen == null) {
            L.w("CameraApp", "no screen for " + target);
            return;
        }
        Intent intent = new Intent(context, screen);
        // With a null bundle the intent carries no extras, and the firmware step below is skipped
        // too.
        if (bundle != null) intent.putExtras(bundle);
        // the firmware page reads the device's id under its own name
        if (screen == OtaUpdateActivity.class && bundle != null) intent.putExtra(OtaModuleRouter.DEVICE_ID, bundle.getString("extra_camera_uuid"));
        // Starting an activity from a non-Activity context, such as an application context, needs
        // a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A request code above zero yields a result only when the caller is an Activity. For
        // example, requestCode 5 from an Activity calls startActivityForResult(intent, 5), while
        // 0, a negative code, or a non-Activity context falls to a plain start.
        if (requestCode > 0 && context instanceof Activity) ((Activity) context).startActivityForResult(intent, requestCode);
        else context.startActivity(intent);
    }
}

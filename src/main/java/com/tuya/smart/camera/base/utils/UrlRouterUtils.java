/*
 * Turns camera page requests into router calls: each public method names a fixed route and hands
 * the device id and a theme id to one shared helper, while the web-container page takes only a
 * url.
 */
package com.tuya.smart.camera.base.utils;

import android.content.Context;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sdk.TuyaSdk;

/** The camera screens' ways to other pages: each opens its route with the camera's id ("extra_camera_uuid") and the panel theme. */
public class UrlRouterUtils {
    /** A cloud-storage page of the web container (route "tuyaweb"). */
    public static void gotoCloudHybridActivity(String url) {
        // Built from the SDK's application context, so no caller context is needed; only the url
        // travels, with no device id or theme.
        UrlRouter.execute(UrlRouter.makeBuilder(TuyaSdk.getApplication(), "tuyaweb").putString("url", url));
    }

    /**
     * Puts the device id on the builder and the theme as an int in its params, then executes;
     * every device route in this class goes through here.
     */
    private static void go(Context context, String target, String devId, int themeId) {
        UrlBuilder builder = UrlRouter.makeBuilder(context, target).putString("extra_camera_uuid", devId);
        builder.params.putInt("extra_current_theme_id", themeId);
        UrlRouter.execute(builder);
    }

    public static void gotoCameraPresetPointActivity(Context context, String devId) {
        // Reads the theme from Constants.mCurrentThemeId at call time instead of taking it from
        // the caller, as the station storage route does too.
        go(context, "camera_preset_point", devId, Constants.mCurrentThemeId);
    }

    public static void gotoOldCameraMotionActivity(Context context, String devId, int themeId) {
        go(context, "camera_motion_monitor", devId, themeId);
    }

    public static void gotoFaceRecogition(Context context, String devId, int themeId) {
        go(context, "camera_face_detect", devId, themeId);
    }

    public static void gotoWifiSwitch(Context context, String devId, int themeId) {
        go(context, "camera_wifi_switch", devId, themeId);
    }

    public static void gotoCameraStationStorageActivity(Context context, String devId) {
        go(context, "ipc_station_storage", devId, Constants.mCurrentThemeId);
    }

    public static void gotoCameraCloudDiskActivity(Context context, String devId, int themeId) {
        go(context, "camera_cloud_disk", devId, themeId);
    }

    public static void gotoOTAPanel(Context context, String devId, int themeId) {
        go(context, "camera_ota", devId, themeId);
    }
}

/*
 * Maps a router target either to a page start or to a manager call, and reads each route's inputs
 * from the bundle. Page starts go through start, which uses startActivityForResult when the caller
 * is an Activity and requestCode is not negative, and otherwise does a plain start. The sub-device
 * help and search pages open through Kotlin actionStart helpers instead, so they get their context
 * from newTask. The scan routes and the gateway sub-device route start nothing here and hand their
 * strings to the TuyaConfigManagerImpl singleton.
 */
package com.tuya.smart.deviceconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideFirstActivity;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideSecondActivity;
import com.tuya.smart.deviceconfig.sub.activity.kotlin.help.SubDeviceConfigHelpListActivity;
import com.tuya.smart.deviceconfig.sub.activity.kotlin.search.SubDeviceConfigSearchActivity;
import com.tuya.smart.deviceconfig.wired.activity.AddChildDevActivity;

/**
 * The routes of device config: the add-device picker, a scanned device code, the add-device
 * guides, the popup of Bluetooth devices found, a gateway's sub-devices (their kinds with help or to
 * pair, their search, one kind by product id: "gwId", "pid"), and a scan link that opened the app.
 */
public class DeviceConfigApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // target must not be null, because a switch on a null String throws NullPointerException.
        // A target that no case names falls to default, and nothing happens.
        switch (target) {
            case TuyaConfigRouter.ACTIVITY_ADD_DEVICE:
                start(context, new Intent(context, ConfigAllDMSActivity.class).putExtras(bundle), requestCode);
                break;
            case TuyaConfigRouter.ACTIVITY_DEVICE_SCAN_BIND:
                // The manager's parseScannedData gets three strings, and each one is null when the
                // bundle lacks its key; requestCode is not used.
                TuyaConfigManagerImpl.getInstance().parseScannedData(context, bundle.getString("action_name"),
                        bundle.getString("action_data"), bundle.getString("source_from"));
                break;
            case TuyaConfigRouter.ACTIVITY_CONFIG_GUIDE_FIRST:
                // This guide gets no extras, so the bundle is not read.
                start(context, new Intent(context, DeviceConfigGuideFirstActivity.class), requestCode);
                break;
            case TuyaConfigRouter.ACTIVITY_CONFIG_GUIDE_SECOND:
                start(context, new Intent(context, DeviceConfigGuideSecondActivity.class).putExtras(bundle), requestCode);
                break;
            case TuyaConfigRouter.ACTIVITY_DISCOVER_BLE_SCAN:
                // POPUP is put after the bundle's extras, so it is true even when the bundle
                // carried its own POPUP value.
                start(context, new Intent(context, DiscoverBleDeviceListActivity.class).putExtras(bundle)
                        .putExtra(DiscoverBleDeviceListActivity.POPUP, true), requestCode);
                break;
            case TuyaConfigRouter.ACTIVITY_CONFIG_GW_SUB_DEVICE_HELP_LIST:
                // actionStart takes no request code. newTask lets a non-Activity caller still
                // start the page.
                SubDeviceConfigHelpListActivity.Companion.actionStart(newTask(context), bundle.getString("gwId"));
                break;
            case TuyaConfigRouter.ACTIVITY_SEARCH_CONFIG_ONLY_SUB_DEVICE:
                SubDeviceConfigSearchActivity.Companion.actionStart(newTask(context), bundle.getString("gwId"));
                break;
            case TuyaConfigRouter.ACTIVITY_GATEWAY_DEVICE_CATEGRAY:
                start(context, new Intent(context, AddChildDevActivity.class).putExtras(bundle), requestCode);
                break;
            case TuyaConfigRouter.ACTIVITY_DEVICE_GW_SUB_CONFIG:
                // The product id and the gateway id go to gotoGatewaySubConfigActivity;
                // requestCode is not used.
                TuyaConfigManagerImpl.getInstance().gotoGatewaySubConfigActivity(context, bundle.getString("pid"), bundle.getString("gwId"));
                break;
            case TuyaConfigRouter.ACTIVITY_SCAN_DEVICE_CONFIG: {
                // The link that opened the app, rebuilt from its parameters, is parsed by the cloud.
                Uri.Builder link = new Uri.Builder().scheme(UrlRouter.getScheme()).authority(target);
                // Each bundle key becomes a query parameter, with its value passed through
                // String.valueOf, so a null value becomes the text "null". For example, {code=abc}
                // gives <scheme>://<target>?code=abc.
                for (String key : bundle.keySet()) {
                    link.appendQueryParameter(key, String.valueOf(bundle.get(key)));
                }
                TuyaConfigManagerImpl.getInstance().parseScanResult(context, link.build().toString());
                break;
            }
            default:
                break;
        }
    }

    /** A context that may start a page: the Activity, or the application's with a new task. */
    private static Context newTask(final Context context) {
        if (context instanceof Activity) {
            return context;
        }
        return new android.content.ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                // Android needs FLAG_ACTIVITY_NEW_TASK when a page is started from outside an
                // Activity. Only startActivity(Intent) is overridden to add it.
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // Worked cases: an Activity with requestCode 5 gets startActivityForResult. An Activity
        // with -1 gets a plain startActivity with no flag. An application context always gets a
        // plain start with FLAG_ACTIVITY_NEW_TASK, and its request code is dropped.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}

/*
 * Bridges web page calls to device pairing screens. initialize stores the host Activity taken from
 * loader[1]. execute reports each action name as an event and then maps four known action strings
 * to a pairing mode. The AP and EZ actions go through startConfigActivity, which may open
 * ConfigAllDMSActivity with the chosen type before finishing the host. The BLE and QC actions
 * finish the host and post an event requesting the Wi-Fi choice page. Only the AP action returns
 * true; every other action, matched or not, returns false.
 */
package com.tuya.smart.deviceconfig.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import unnamed.WebApiPlugin;
import unnamed.WebCallbackContext;

public class TuyaConfigDeviceProxy extends WebApiPlugin {

    private Activity activity;

    @Override
    public void initialize(Context context, TuyaWebView webView, Object[] loader) {
        this.context = context;
        // Expects the host Activity at index 1 of loader.
        this.activity = (Activity) loader[1];
    }

    @Override
    public boolean execute(String action, String data, WebCallbackContext callback) {
        // Sent for every action, including ones not handled below.
        TuyaConfigEventSender.sendJsBridgeEvent(action);

        if ("pushActivatorAPModeView".equals(action)) {
            openApMode();
            return true;
        }

        if ("pushActivatorEZModeView".equals(action)) {
            openEzMode();
        } else if ("pushBLEActivatorView".equals(action)) {
            // BLE requests also lead to the EZ Wi-Fi choice page.
            finishToEzConfig();
        } else if ("pushActivatorQCModeView".equals(action)) {
            finishToQcConfig();
        }

        return false;
    }

    private void finishToEzConfig() {
        activity.finish();
        TuyaConfigEventSender.sendWifiChoosePage(TuyaConfigTypeEnum.EZ);
    }

    private void openApMode() {
        startConfigActivity(TuyaConfigTypeEnum.AP);
    }

    private void openEzMode() {
        startConfigActivity(TuyaConfigTypeEnum.EZ);
    }

    private void finishToQcConfig() {
        activity.finish();
        TuyaConfigEventSender.sendWifiChoosePage(TuyaConfigTypeEnum.QC);
    }

    private void startConfigActivity(TuyaConfigTypeEnum current) {
        // When the new-interaction flag is on, no screen is opened and the host simply finishes.
        if (!ConfigConstant.isIsUseNewInterAction()) {
            Intent deviceIntent = activity.getIntent();
            Intent intent = null;
            boolean isFinish = true;
            if (deviceIntent != null) {
                // A host started with extra_from_base_handle_config set to true gets no new
                // screen; a null intent or a missing extra opens ConfigAllDMSActivity.
                isFinish = !deviceIntent.getBooleanExtra("extra_from_base_handle_config", false);
            }
            if (isFinish) {
                intent = new Intent(activity, ConfigAllDMSActivity.class);
                intent.putExtra("type", current);
                activity.startActivity(intent);
            }
        }
        // The host is finished on every path, after any startActivity call.
        activity.finish();
    }

}

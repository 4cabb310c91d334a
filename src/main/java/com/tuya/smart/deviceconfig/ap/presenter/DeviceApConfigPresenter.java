/*
 * Hosts the AP configuration screens and swaps fragments in response to events. Starting shows the
 * Wi-Fi choice fragment. Page-switch status codes 10, 9, 3, 4 and 6 then lead to the bind
 * fragment, the Wi-Fi tip fragment, the success fragment, the failure view or cancellation.
 * Business logs tagged with config_type "ap" are updated when the chooser or bind fragment is
 * shown. A WifiChoosePageEventModel either restarts this AP flow or opens the EZ configuration
 * activity.
 */
package com.tuya.smart.deviceconfig.ap.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.fragment.APBindDeviceFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApWifiChooseFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApWifiTipFragment;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityNavigator;

public class DeviceApConfigPresenter extends DeviceConfigPresenter implements DevConfigChangeFragmentEvent {

    public DeviceApConfigPresenter(Context context, IDeviceConfigView baseView) {
        super(context, baseView);
        // The context must be an Activity, or the cast throws. When the launching intent has
        // extra_config_from_change set to true, configuration starts straight from the
        // constructor.
        boolean isStartConfig = ((Activity) context).getIntent().getBooleanExtra("extra_config_from_change", false);
        if (isStartConfig) {
            startConfig();
        }
    }

    @Override
    public void startConfig() {
        showWifiChooseFragment();

        ConfigBusinessLogUpdate instance = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        // The full-link log is only extended if it has already started; unlike showApBindFragment,
        // nothing starts a new log here.
        if (instance.isUpdateStart()) {
            Map<String, Object> businessMap = new HashMap<>();
            businessMap.put("config_type", "ap");
            instance.trackUpdateBusinessLog(businessMap);
        }

    }


    private void showWifiChooseFragment() {
        ApWifiChooseFragment wifiChooseFragment = new ApWifiChooseFragment();
        view.addFragment(wifiChooseFragment);
    }

    private void startEzConfigActivity() {
        // The EZ activity is opened with extra_config_from_change set, the same flag this
        // constructor checks.
        Intent intent = new Intent(context, DeviceEzConfigActivity.class);
        intent.putExtra("extra_config_from_change", true);
        ActivityNavigator.startActivity((Activity) context, intent, ActivityNavigator.ANIM_DEFAULT, true);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new DeviceStatusModel(context, ConfigModeEnum.AP);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // Status codes without a case are ignored. For example, status 10 copies the Wi-Fi
        // credentials from the event bundle and replaces the page stack with the bind fragment.
        switch (eventModel.getSwitchStatus()) {
            case 10:
                goToApBind(eventModel.getBundle());
                break;
            case 9:
                showApWifiTipFragment(eventModel.getBundle());
                break;
            case 3:
                showBindSuccessFragment();
                break;
            case 4:
                // Reads both help URLs from statusModel.getData(), so that data must be loaded by
                // the time a page-4 event arrives.
                showConfigFailure(0, statusModel.getData().getApHelpUrl(), statusModel.getData().getEzHelpUrl());
                break;
            case 6:
                cancelConfig();
                break;
        }
    }

    private void showApBindFragment(Bundle bundle) {
        // The fragment stack is cleared first, so the chooser and tip pages do not stay behind the
        // bind fragment.
        view.clearFragments();
        addFragmentWithArgs(new APBindDeviceFragment(), bundle);

        ConfigBusinessLogUpdate instance = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> businessMap = new HashMap<>();
        businessMap.put("config_type", "ap");
        // Uses the plain log instance. It continues a log that has already started, or otherwise
        // starts a new one under a fixed key.
        if (instance.isUpdateStart()) {
            instance.trackUpdateBusinessLog(businessMap);
        } else {
            instance.startUpdateBusinessLog(businessMap, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    private void goToApBind(Bundle bundle) {
        // Renames the chooser's keys to the keys the bind fragment reads: extra_key_ssid becomes
        // INTENT_CONFIG_DEV_SSID, and so on. A missing key is stored as null.
        Bundle apBundle = new Bundle();
        apBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        apBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        apBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        showApBindFragment(apBundle);
    }

    private void showBindSuccessFragment() {
        showSuccessFragment(new BindDeviceSuccessFragment());
    }

    private void showApWifiTipFragment(Bundle bundle) {
        ApWifiTipFragment apWifiTipFragment = new ApWifiTipFragment();
        apWifiTipFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(apWifiTipFragment);
    }

    @Override
    public void onEvent(final WifiChoosePageEventModel model) {
        // Any open dialog is dismissed at once. The fragment work runs 50 ms later on mHandler,
        // where the tips view is hidden for every type and only AP or EZ start a flow.
        if (dialog != null) {
            dialog.dismiss();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.hideConfigTipsView();
                if (model.getType() == TuyaConfigTypeEnum.AP) {
                    startConfig();
                } else if (model.getType() == TuyaConfigTypeEnum.EZ) {
                    startEzConfigActivity();
                }
            }
        }, 50L);
    }

}

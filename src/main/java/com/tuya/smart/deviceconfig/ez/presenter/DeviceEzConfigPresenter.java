/*
 * Drives the EZ-mode setup flow at the activity level. startConfig shows the Wi-Fi choose
 * fragment, and if a UI full-link business log is already running it tags that log with
 * config_type "ez". Switch-page events then move the flow: 8 copies the chosen credentials into a
 * bind bundle and replaces all fragments with the EZ bind page, 1 shows the success fragment, 2
 * counts a failure and shows the failure page, and 5 cancels. A Wi-Fi choose page event, handled
 * 50 ms later, either opens AP setup in a new activity or restarts EZ setup.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.ez.fragment.EzBindDeviceFragment;
import com.tuya.smart.deviceconfig.ez.fragment.EzWifiChooseFragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.CacheStore;

public class DeviceEzConfigPresenter extends DeviceConfigPresenter {

    public DeviceEzConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {
        showWifiChooseFragment();
        // This only adds to a log that is already started and never starts one. showEzBindPage
        // starts one on a different accessor when none is running.
        ConfigBusinessLogUpdate logUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (logUpdate.isUpdateStart()) {
            Map<String, Object> params = new HashMap<>();
            params.put("config_type", "ez");
            logUpdate.trackUpdateBusinessLog(params);
        }
    }


    private void showWifiChooseFragment() {
        EzWifiChooseFragment ezWifiChooseFragment = new EzWifiChooseFragment();
        view.addFragmentWithDefaultAnimation(ezWifiChooseFragment);
    }


    private void gotoApConfig() {
        // The cast in the next call requires context to be an Activity, otherwise it throws a
        // ClassCastException. The AP screen is opened for a result with request code 0.
        Intent intent = new Intent(context, DeviceApConfigActivity.class);
        intent.putExtra("extra_config_from_change", true);
        ActivityNavigator.startActivityForResult((Activity) context, intent, 0, true);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        // Supplies the status model for EZ mode.
        return new DeviceStatusModel(context, ConfigModeEnum.EZ);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        int status = event.getSwitchStatus();
        // EzBindDevicePresenter sends 1, 2 and 5, and EzWifiChooseFragmentPresenter passes 8 to
        // startConnect. Any other status is ignored with no action.
        switch (status) {
            case 1: // bind success
                showBindSuccessPage();
                break;
            case 2: // bind failure
                String apHelpUrl = statusModel.getData().getApHelpUrl();
                String ezHelpUrl = statusModel.getData().getEzHelpUrl();
                // Keeps a persisted count of EZ failures by reading the stored value and writing
                // it back plus one, so a stored 2 becomes 3 before the failure page opens.
                CacheStore.putInt("EZ_CONFIG_FAILURE_KEY", CacheStore.getInt("EZ_CONFIG_FAILURE_KEY") + 1);
                showConfigFailure(1, apHelpUrl, ezHelpUrl);
                break;
            case 8: // start binding with the chosen Wi-Fi
                prepareEzBind(event.getBundle());
                break;
            case 5: //stop config
                cancelConfig();
                break;
        }
    }


    /**
     * Copies the Wi-Fi credentials into a new bundle and shows the bind page.
     *
     * @param bundle bundle
     */
    private void prepareEzBind(Bundle bundle) {
        // The bind page reads different keys than the chooser writes, so each value is copied
        // under its new name. A key missing from the source gives a null string, and
        // event.getBundle() must not be null.
        Bundle bindBundle = new Bundle();
        bindBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        bindBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        bindBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        showEzBindPage(bindBundle);
    }

    private void showBindSuccessPage() {
        showSuccessFragment(new BindDeviceSuccessFragment());
    }

    private void showEzBindPage(Bundle bundle) {
        // The fragments are cleared first so that the bind page replaces the chooser instead of
        // being stacked on top of it.
        view.clearFragments();
        EzBindDeviceFragment fragment = new EzBindDeviceFragment();
        addFragmentWithArgs(fragment, bundle);
        ConfigBusinessLogUpdate logUpdate = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("config_type", "ez");
        // If a business log is already running, the EZ params are added to it. Otherwise a new log
        // is started with the same params and the fixed identifier string.
        if (logUpdate.isUpdateStart()) {
            logUpdate.trackUpdateBusinessLog(params);
        } else {
            logUpdate.startUpdateBusinessLog(params, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    @Override
    public void onEvent(WifiChoosePageEventModel eventModel) {
        if (null != dialog) {
            dialog.dismiss();
        }

        // The dialog is dismissed at once, but the page switch runs 50 ms later on mHandler. An
        // event type other than AP or EZ only hides the tips view.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.hideConfigTipsView();
                if (eventModel.getType() == TuyaConfigTypeEnum.AP) {
                    gotoApConfig();
                } else if (eventModel.getType() == TuyaConfigTypeEnum.EZ) {
                    startConfig();
                }
            }
        }, 50L);
    }

}

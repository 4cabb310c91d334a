/*
 * Drives Wi-Fi provisioning for one BLE device, matched by uuid. start shows the Wi-Fi chooser. A
 * fragment-switch event with status 8 captures the chosen ssid and password and swaps in the
 * progress fragment. A config-process event for the same uuid then reports success or failure to
 * the view. The constructor registers with the event bus, so destroy must be called to unregister.
 */
package com.tuya.smart.bleconfig.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.bleconfig.activity.FreeWifiConfigProgressFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiChooseFragment;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.AES;

public class FreeWiFiConfigPresenter implements ConfigProcessEvent,IWifiContract.Presenter,DevConfigChangeFragmentEvent {

    private IWifiContract.View view;
    private String uuid;
    private String ssid;
    private String password;
    private String devId;
    private String deviceName;

    public FreeWiFiConfigPresenter(IWifiContract.View view, String uuid) {
        this.view = view;
        this.uuid = uuid;
        view.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle bundle = new Bundle();
        ScanConfigWifiChooseFragment fragment = new ScanConfigWifiChooseFragment();
        // 5 GHz networks are allowed only when the device's config flag equals 1.
        boolean is5GSupport = SingleBleServiceManager.getConfigDeviceFlag(uuid) == 1;
        bundle.putBoolean("is_support_5g_wifi",is5GSupport);
        fragment.setArguments(bundle);
        bundle.putInt("config_type", TuyaConfigTypeEnum.EZ.getType());
        view.initFragment(fragment);
    }

    @Override
    public void destroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // Only switch status 8 is handled here; other statuses and a null bundle are ignored.
        if (eventModel.getSwitchStatus() == 8) {
            Bundle bundle = eventModel.getBundle();
            if (bundle !=null) {
                // ssid and password are kept in fields so a later success event can store the
                // password.
                this.ssid = bundle.getString("extra_key_ssid");
                this.password = bundle.getString("extra_key_pwd");
                Bundle bundleNew = new Bundle();
                bundleNew.putString("INTENT_CONFIG_DEV_SSID", ssid);
                bundleNew.putString("INTENT_CONFIG_DEV_PASSWORD", password);
                bundleNew.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
                bundleNew.putString("key_device_uuid", uuid);
                FreeWifiConfigProgressFragment fragment = new FreeWifiConfigProgressFragment();
                fragment.setArguments(bundleNew);
                view.replaceFragment(fragment);
            }
        }
    }

    @Override
    public void onEvent(ConfigProcessEventModel eventModel) {
        L.e("FreeWiFiConfigPresenter","onEvent: " + eventModel);
        // Events for other devices are dropped, so only this presenter's uuid proceeds.
        if (!TextUtils.equals(uuid,eventModel.getUUID())) {
            return;
        }
        this.devId = eventModel.getDevId();
        this.deviceName = eventModel.getDeviceName();
        this.uuid = eventModel.getUUID();
        if (eventModel.getConfigStatus() == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
            // The password is stored only when both ssid and password are non-empty. The storage
            // key is "TY_WIFI_PASSWD" followed by the ssid, e.g. "TY_WIFI_PASSWDHome" for ssid
            // Home, and the value is encrypted through AES.encryptString.
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(ssid)) {
                StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid,
                        AES.encryptString(password, "YOUR_AES_KEY_16B"));
            }
            view.onConfigResult(true,"",devId,uuid,deviceName);
        } else {
            // Every status other than SUCCESS is reported as a failure with an empty message.
            view.onConfigResult(false,"",devId,uuid,deviceName);
        }

    }
}

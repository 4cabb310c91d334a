package com.tuya.smart.bleconfig.activity;

import com.tuya.smart.bleconfig.presenter.WifiBindDevicePresenter;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

/**
 * The progress of a Wi-Fi device's config over Bluetooth (arguments: INTENT_CONFIG_DEV_SSID,
 * INTENT_CONFIG_DEV_PASSWORD, INTENT_CONFIG_DEV_TOKEN, key_device_uuid).
 */
public class WifiConfigProgressFragment extends BindDeviceFragment {

    @Override
    public BindDevicePresenter createPresenter() {
        return new WifiBindDevicePresenter(getActivity(), this, this, getArguments().getString("key_device_uuid"));
    }
}

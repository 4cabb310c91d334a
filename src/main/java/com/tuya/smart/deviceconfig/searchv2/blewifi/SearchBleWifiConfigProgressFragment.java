package com.tuya.smart.deviceconfig.searchv2.blewifi;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

/**
 * The run of a Bluetooth + Wi-Fi pairing (uuid in "key_uuid", the Wi-Fi in the INTENT_CONFIG_DEV_*
 * arguments).
 */
public class SearchBleWifiConfigProgressFragment extends BindDeviceFragment {
    @Override
    public BindDevicePresenter createPresenter() {
        return new SearchBleWifiConfigProgressPresenter(getActivity(), this, this, getArguments().getString("key_uuid"));
    }
}

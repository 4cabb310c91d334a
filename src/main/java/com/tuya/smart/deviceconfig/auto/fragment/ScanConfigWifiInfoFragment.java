/*
 * Wi-Fi choice fragment for the scan flow. It plugs in ScanConfigWifiInfoFragmentPresenter,
 * passing the host activity as context, itself as both view and tracker, and backDevConfig false.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.auto.presenter.ScanConfigWifiInfoFragmentPresenter;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

public class ScanConfigWifiInfoFragment extends WifiChooseFragment {
    public static final int SCAN_CONFIG_WIFI_INFO_BACK_RESULT = 100002;

    @Override
    public WifiChooseFragmentPresenter createPresenter() {
        return new ScanConfigWifiInfoFragmentPresenter(getActivity(), this, this, false);
    }

}

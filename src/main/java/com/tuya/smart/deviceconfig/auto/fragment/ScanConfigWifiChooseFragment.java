/*
 * Builds the Wi-Fi form's presenter from the fragment's arguments; the base WifiChooseFragment
 * runs the form.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.auto.presenter.ScanConfigWifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

/**
 * The Wi-Fi form of a found device's pairing ("is_support_5g_wifi": whether 5 GHz is offered).
 */
public class ScanConfigWifiChooseFragment extends WifiChooseFragment {
    @Override
    public WifiChooseFragmentPresenter createPresenter() {
        // No arguments, or no such key, give false, so 5 GHz is not offered.
        boolean support5g = getArguments() != null && getArguments().getBoolean("is_support_5g_wifi");
        return new ScanConfigWifiChooseFragmentPresenter(getActivity(), this, this, support5g);
    }
}

/*
 * Wi-Fi selection screen for the EZ flow that differs from WifiChooseFragment only in supplying an
 * EzWifiChooseFragmentPresenter built with itself twice and false.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.ez.presenter.EzWifiChooseFragmentPresenter;

public class EzWifiChooseFragment extends WifiChooseFragment {

    @Override
    public WifiChooseFragmentPresenter createPresenter() {
        return new EzWifiChooseFragmentPresenter(getActivity(), this, this, false);
    }
}

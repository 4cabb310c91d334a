/*
 * Wi-Fi selection screen that reads a 5 GHz support flag from its arguments and hands it to its
 * presenter. The presenter's connect step calls startConnect with the fixed value 8 and the chosen
 * SSID and password.
 */
package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

public class BleWifiChooseFragment extends WifiChooseFragment {

    private boolean mSupport5GHz = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the key is absent, or there are no arguments at all, 5 GHz support stays false.
            mSupport5GHz = getArguments().getBoolean("key_support_5G", false);
        }
    }

    @Override
    public WifiChooseFragmentPresenter createPresenter() {
        return new WifiChooseFragmentPresenter(getActivity(),this,this,mSupport5GHz){
            @Override
            public void doConnect() {
                startConnect(8, ssid, pwd);
            }
        };
    }
}

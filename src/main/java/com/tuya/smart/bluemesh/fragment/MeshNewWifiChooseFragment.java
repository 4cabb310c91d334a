/*
 * Wi-Fi choose fragment whose presenter, built with false as its last argument, overrides
 * doConnect to call startConnect with the fixed value 8 and the chosen ssid and pwd.
 */
package com.tuya.smart.bluemesh.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

public class MeshNewWifiChooseFragment extends WifiChooseFragment {
    @Override
    public WifiChooseFragmentPresenter createPresenter() {
        return new WifiChooseFragmentPresenter(getActivity(), this,this,false){

            @Override
            public void doConnect() {
                startConnect(8,ssid,pwd);
            }
        };
    }

}

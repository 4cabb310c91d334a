/*
 * Wi-Fi chooser screen for AP mode, which creates its presenter with the final flag false.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import com.tuya.smart.deviceconfig.ap.presenter.ApWifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

public class ApWifiChooseFragment extends WifiChooseFragment {

    @Override
    public WifiChooseFragmentPresenter createPresenter() {
        return new ApWifiChooseFragmentPresenter(getActivity(),this,this,false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops listening for Wi-Fi changes each time the screen leaves the foreground.
        presenter.unRegisterWifiReceiver();
    }
}

/*
 * Wi-Fi choice presenter for the AP flow that keeps the base behaviour, except that connecting
 * passes mode value 9 with the chosen ssid and pwd to startConnect.
 */
package com.tuya.smart.deviceconfig.ap.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;

import unnamed.BaseFragment;

public class ApWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {
    public ApWifiChooseFragmentPresenter(Context context, IWifiChooseView baseView, BaseFragment tracker, boolean backDevConfig) {
        super(context, baseView, tracker, backDevConfig);
    }

    @Override
    public void doConnect() {
        startConnect(9, ssid, pwd);
    }
}

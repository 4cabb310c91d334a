/*
 * Wi-Fi choose presenter for the scan flow: confirm starts connecting with mode 8 and the SSID and
 * password read from the view, and doConnect does nothing.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;

import unnamed.BaseFragment;

public class ScanConfigWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {
    public ScanConfigWifiChooseFragmentPresenter(Context context, IWifiChooseView mView, BaseFragment wifiBit, boolean is5GWifi) {
        super(context, mView, wifiBit, is5GWifi);
    }

    @Override
    public void confirm() {
        startConnect(8, mView.getSSID(), mView.getPwd());
    }

    @Override
    public void doConnect() {

    }
}

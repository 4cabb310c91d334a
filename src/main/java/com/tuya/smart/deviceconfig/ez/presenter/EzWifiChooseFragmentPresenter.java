/*
 * Wi-Fi chooser presenter for EZ mode. Its connect action passes status 8 with the entered ssid
 * and password to startConnect, and DeviceEzConfigPresenter answers 8 by opening the bind page.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;

import unnamed.BaseFragment;

public class EzWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {
    @Override
    public void doConnect() {
        startConnect(8, ssid, pwd);
    }

    public EzWifiChooseFragmentPresenter(Context context, IWifiChooseView view, BaseFragment wifiService, boolean is5GWiFiEnable) {
        super(context, view, wifiService, is5GWiFiEnable);
    }
}

/*
 * Shows the network the camera is on and a row for each network it sees. Each row opens
 * WifiLinkingActivity with the device id and that network's ssid. DeviceMessagePresenter's query
 * starts in onCreate and fills the status line through updateText, or through showErrorDialog on
 * failure. WifiSwitchPresenter delivers the list through updateList, which rebuilds every row each
 * time it is called.
 */
package com.tuya.smart.camera.wifiswitch.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean;
import com.tuya.smart.camera.wifiswitch.presenter.DeviceMessagePresenter;
import com.tuya.smart.camera.wifiswitch.presenter.WifiSwitchPresenter;
import com.tuya.smart.camera.wifiswitch.view.IDeviceMessageView;
import com.tuya.smart.camera.wifiswitch.view.IWifiSwitchView;

import java.util.List;

/** The camera's Wi-Fi ("camera_wifi_switch"): the network it is on, and the networks it sees (a tap joins one). */
public class WifiSwitchActivity extends BaseWifiActivity implements IWifiSwitchView, IDeviceMessageView {
    private WifiSwitchPresenter listPresenter;
    private DeviceMessagePresenter currentPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(str(R.string.ipc_wifi_switch));
        currentPresenter = new DeviceMessagePresenter(this, mDevId, this);
        currentPresenter.getWifiValue();
        listPresenter = new WifiSwitchPresenter(this, this, mDevId);
    }

    @Override
    public void updateList(List<WifiValueBean> list) {
        // Rows are cleared first, so each update replaces the old list rather than appending to
        // it; an empty list leaves no rows.
        clearRows();
        for (WifiValueBean w : list) {
            // The label formats ssid and signal through ipc_wifi_network. The lambda captures this
            // row's bean w, so each row passes its own ssid.
            addRow(getString(R.string.ipc_wifi_network, w.getSsid(), w.getSignal()), v ->
                    startActivity(new Intent(this, WifiLinkingActivity.class).putExtra("extra_camera_uuid", mDevId).putExtra("ssid", w.getSsid())));
        }
    }

    @Override
    public void updateText(WifiValueBean value) {
        status(getString(R.string.ipc_wifi_current, value.getSsid(), value.getSignal()));
    }

    @Override
    public void showErrorDialog() {
        // A failed query for the current network shows the timeout text instead of an ssid.
        status(str(R.string.ipc_sdcard_state_timeout));
    }

    @Override
    public void onDestroy() {
        // The current-network presenter's timer is cleared before it is destroyed; the list
        // presenter has only onDestroy called.
        currentPresenter.clearTimer();
        currentPresenter.onDestroy();
        listPresenter.onDestroy();
        super.onDestroy();
    }
}

/*
 * Lets the user type a password for the network named in the intent and, when the join row is
 * tapped, hands the ssid and password to WifiLinkingPresenter. The presenter is built in onCreate
 * with this activity as its view and with mDevId, and reports back through linkSuccess, linkFail
 * or overTime, each of which updates the status line. On teardown its timer is cleared and the
 * presenter destroyed, both before the base class.
 */
package com.tuya.smart.camera.wifiswitch.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.tuya.smart.R;
import com.tuya.smart.camera.wifiswitch.presenter.WifiLinkingPresenter;
import com.tuya.smart.camera.wifiswitch.view.IWifiLinkingView;

/** The camera joining a network (extra "ssid"): its password, then the camera's answer; joining closes the Wi-Fi pages. */
public class WifiLinkingActivity extends BaseWifiActivity implements IWifiLinkingView {
    private WifiLinkingPresenter presenter;
    private EditText password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ssid is captured by the join listener and sent as read, so a missing extra sends null.
        String ssid = getIntent().getStringExtra("ssid");
        setListContent(ssid);
        presenter = new WifiLinkingPresenter(this, this, mDevId);
        // The field is made in code and appended as the last child of camera_list.
        password = new EditText(this);
        password.setHint(R.string.ipc_wifi_password);
        ((android.view.ViewGroup) findViewById(R.id.camera_list)).addView(password);
        addRow(str(R.string.ipc_wifi_join), v -> {
            status(str(R.string.ipc_wifi_joining));
            // The password is read at tap time, so an empty field sends an empty string.
            presenter.startLinking(ssid, password.getText().toString());
        });
    }

    @Override
    public void linkSuccess() {
        status(str(R.string.ipc_wifi_joined));
        showToast(R.string.ipc_wifi_joined);
        finishWifiActivity();
    }

    @Override public void linkFail() { status(str(R.string.ipc_wifi_refused)); }
    @Override public void overTime() { status(str(R.string.ipc_sdcard_state_timeout)); }

    @Override
    public void onDestroy() {
        // The timer is cleared before the presenter's own onDestroy, and both run before
        // super.onDestroy.
        presenter.clearTimer();
        presenter.onDestroy();
        super.onDestroy();
    }
}

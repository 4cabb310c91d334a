/*
 * Screen for adding a wired gateway. Its configuration runs through a DeviceWNConfigPresenter
 * handed to the base activity, while a separate ScanGatewayPresenter is built with this activity
 * as both its context and its IScanGateway view. The running flag is true only between onResume
 * and onPause, and getRunningState reports it through that view interface.
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.wired.presenter.DeviceWNConfigPresenter;
import com.tuya.smart.deviceconfig.wired.presenter.ScanGatewayPresenter;
import com.tuya.smart.deviceconfig.wired.view.IScanGateway;

/**
 * Adding a wired gateway: the cable tips while the LAN is searched for gateways; the gateways
 * found open in GatewayListActivity.
 */
public class DeviceWcConfigActivity extends BaseDeviceConfigActivity implements IScanGateway {
    /**
     * Created in onCreate and released in onDestroy before the base class tears the activity down.
     */
    private ScanGatewayPresenter scanPresenter;
    private boolean running;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanPresenter = new ScanGatewayPresenter(this, this);
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceWNConfigPresenter(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        running = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        running = false;
    }

    @Override
    public boolean getRunningState() {
        return running;
    }

    @Override
    public void onDestroy() {
        scanPresenter.onDestroy();
        super.onDestroy();
    }
}

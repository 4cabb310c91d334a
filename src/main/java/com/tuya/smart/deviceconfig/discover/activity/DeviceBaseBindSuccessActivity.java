/*
 * Hosts the shared bind-result fragment in a single container, under the add-device title.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;

/**
 * The result page of a Bluetooth pairing run (the devices that BindDeviceManager holds).
 */
public class DeviceBaseBindSuccessActivity extends ConfigBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_fragment_host;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.config_add_device);
    }

    @Override
    protected void initData() {
        // commitAllowingStateLoss lets the swap run even after the activity's state is saved,
        // where commit would throw. The fragment is then lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_config_content, new BindDeviceSuccessFragment()).commitAllowingStateLoss();
    }
}

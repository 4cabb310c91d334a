/*
 * Shows ScanConfigWifiInfoFragment alone in the content frame under the switch-Wi-Fi title, with
 * Up enabled. The fragment does the picking.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiInfoFragment;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;

/**
 * The Wi-Fi that the search gives the Wi-Fi devices it finds; it goes back as result 100002.
 */
public class ScanConfigWifiChooseActivity extends ConfigBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_fragment_host;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.config_wifi_switch_wifi_title);
    }

    @Override
    protected void initData() {
        // replace swaps in a new fragment on a repeat call rather than stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_config_content, new ScanConfigWifiInfoFragment()).commitAllowingStateLoss();
    }
}

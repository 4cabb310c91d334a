/*
 * Decodes the found gateway from its JSON extra and passes its hgwBean and config id as arguments
 * to a FreeScanGatewayBindFragment in the content frame. That fragment then decides whether Back
 * may close the page.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;

import unnamed.BaseFragment;

/**
 * Binds a gateway that the auto search found ("configBean"); the run's outcome goes back to the
 * search page as result 10011.
 */
public class FreeScanDeviceBindActivity extends ConfigBaseActivity {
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
        // The extra must decode to a bean whose gateway info is set, because getGwInfoBean() and
        // getHgwBean() are both read straight away.
        DeviceScanConfigBean bean = JSON.parseObject(getIntent().getStringExtra("configBean"), DeviceScanConfigBean.class);
        Bundle args = new Bundle();
        args.putParcelable("hgwBean", bean.getGwInfoBean().getHgwBean());
        args.putString(FreeScanGatewayBindFragment.CONFIG_ID, bean.getDeviceConfigId());
        FreeScanGatewayBindFragment fragment = new FreeScanGatewayBindFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_config_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        BaseFragment current = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_config_content);
        // onBackDown returning true lets the activity close, and false keeps the page open. With
        // no fragment shown, the default back runs.
        if (current == null || current.onBackDown()) {
            super.onBackPressed();
        }
    }
}

package com.tuya.smart.panel.base.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.PanelSwitchViewPagerAdapter;
import com.tuya.smart.panel.base.presenter.DevMultiLinkPresenter;
import com.tuya.smart.panel.base.view.IMultiDevLinkView;

import unnamed.BaseActivity;

/**
 * Multi-control of a device (extra devId, route devMultiLink): a page per switch data point, and under it the
 * multi-control group of the switch shown.
 */
public class DevMultiLinkActivity extends BaseActivity implements IMultiDevLinkView {
    private DevMultiLinkPresenter presenter;
    private ViewPager multiPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_multi_link);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        ViewPager switchPager = findViewById(R.id.vp_switch);
        multiPager = findViewById(R.id.vp_multi);
        presenter = new DevMultiLinkPresenter(this, this, switchPager, getIntent().getStringExtra("devId"));
        setTitle(getString(R.string.panel_multi_control));
        switchPager.setAdapter(new PanelSwitchViewPagerAdapter(getSupportFragmentManager(), presenter.getFragments()));
        multiPager.setAdapter(new PanelSwitchViewPagerAdapter(getSupportFragmentManager(), presenter.getMultiFragments()));
    }

    @Override
    public void currentPosition(int position) {
        multiPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}

package com.tuya.smart.deviceconfig.base.activity;

import android.os.Bundle;

import unnamed.BaseActivity;

/**
 * Base of the device-config screens: sets the layout that the page gives, then runs its hooks in
 * this order: title bar, views, presenter, status images, listeners, data, load.
 */
public abstract class ConfigBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initTitleBar();
        initView();
        initViews();
        initPresenter();
        loadStatusImages();
        initListeners();
        initData();
        loadData();
    }

    protected abstract int getLayoutId();

    /** The shared toolbar, when the layout includes it. */
    protected void initTitleBar() {
        initToolbar();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initPresenter() {
    }

    protected void loadStatusImages() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }
}

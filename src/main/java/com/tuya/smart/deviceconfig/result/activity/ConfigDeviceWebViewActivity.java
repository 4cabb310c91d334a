/*
 * Shows a pairing help web page. The title comes from the Title extra, or else the help string,
 * and the page comes from the Uri extra. The presenter is given this view, reaches the web view
 * through getWebView, and is released in onDestroy.
 */
package com.tuya.smart.deviceconfig.result.activity;

import android.text.TextUtils;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.view.IConfigDeviceWebViewView;
import com.tuya.smart.deviceconfig.result.presenter.ConfigDeviceWebViewPresenter;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * A pairing help page ("Uri", "Title"); its web content may switch the pairing mode through the
 * "TYSmartConfig" JS bridge.
 */
public class ConfigDeviceWebViewActivity extends ConfigBaseActivity implements IConfigDeviceWebViewView {
    private ConfigDeviceWebViewPresenter presenter;
    private TuyaWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_web_view;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        String title = getIntent().getStringExtra("Title");
        setTitle(title == null ? getString(R.string.ty_ez_help) : title);
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.config_web_view);
    }

    @Override
    protected void initPresenter() {
        presenter = new ConfigDeviceWebViewPresenter(this, this);
    }

    @Override
    protected void loadData() {
        String uri = getIntent().getStringExtra("Uri");
        // A null or empty Uri leaves the web view blank.
        if (!TextUtils.isEmpty(uri)) {
            webView.loadUrl(uri);
        }
    }

    @Override
    public TuyaWebView getWebView() {
        // Returns null until initViews has run.
        return webView;
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}

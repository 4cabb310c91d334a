/*
 * Binds a native proxy class to the view's web view for the life of this presenter: the
 * constructor registers it under a fixed bridge name, and onDestroy removes it under the same
 * name.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.view.IConfigDeviceWebViewView;
import com.tuya.smart.deviceconfig.plugin.TuyaConfigDeviceProxy;

import unnamed.WebBridge;

public class ConfigDeviceWebViewPresenter extends BasePresenter {
    private Context context;
    private final IConfigDeviceWebViewView view;

    public ConfigDeviceWebViewPresenter(Context context, IConfigDeviceWebViewView view) {
        this.context = context;
        this.view = view;
        // This runs inside the constructor, so view.getWebView() must already return the web view
        // when the presenter is built.
        registerProxy();
    }

    private void registerProxy() {
        WebBridge.register("TYSmartConfig", TuyaConfigDeviceProxy.class, view.getWebView(), context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebBridge.unregister("TYSmartConfig", view.getWebView());
    }
}

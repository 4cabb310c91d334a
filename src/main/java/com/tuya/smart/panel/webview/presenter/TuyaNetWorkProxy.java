/*
 * Serves the "TYNetwork" bridge. initialize keeps only the context and ignores the extra objects,
 * and getNetworkType defers entirely to the base network proxy.
 */
package com.tuya.smart.panel.webview.presenter;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import unnamed.BaseNetworkProxy;
import unnamed.CallBackContext;

public class TuyaNetWorkProxy extends BaseNetworkProxy {
    @Override
    public void initialize(Context context, TuyaWebView tuyaWebView, Object... objects) {
        this.context = context;
    }

    @Override
    public void getNetworkType(String params, CallBackContext callbackContext) {
        super.getNetworkType(params, callbackContext);
    }
}

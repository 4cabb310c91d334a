package com.tuya.smart.deviceconfig.base.view;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * The help page whose web content can switch the pairing mode (JS bridge "TYSmartConfig").
 */
public interface IConfigDeviceWebViewView {
    TuyaWebView getWebView();
}

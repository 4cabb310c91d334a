package com.tuyasmart.stencil.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import unnamed.CallBackContext;
import unnamed.PluginManager;

/**
 * A web view whose page calls the app's plug-ins: the page's bridge object "TYJSBridge" takes
 * call(plugin, method, params, callbackId), and the answer and events go back through
 * CallBackContext.
 */
public class BrowserHybridWebView extends TuyaWebView {

    private final CallBackContext callBackContext;

    public BrowserHybridWebView(Context context) {
        this(context, null);
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        callBackContext = new CallBackContext(this);
        addJavascriptInterface(this, "TYJSBridge");
    }

    @JavascriptInterface
    public void call(final String plugin, final String method, final String params, final String callbackId) {
        post(() -> PluginManager.exec(plugin, method, params, new CallBackContext(this, callbackId)));
    }

    /** Sends events to the page. */
    public CallBackContext getCallBackContext() {
        return callBackContext;
    }
}

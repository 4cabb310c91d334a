package com.tuyasmart.stencil.component.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import unnamed.CallBackContext;
import unnamed.PluginManager;

/**
 * A web view whose page calls the app's plug-ins: the page's bridge object "TYJSBridge" takes
 * call(plugin, method, params, callbackId), and the answer and events go back through
 * CallBackContext. Only a page of the origin (scheme and authority) of the url given to loadUrl
 * reaches the plug-ins.
 */
public class BrowserHybridWebView extends TuyaWebView {

    private final CallBackContext callBackContext;
    private String loadedUrl;

    public BrowserHybridWebView(Context context) {
        this(context, null);
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        callBackContext = new CallBackContext(this);
        addJavascriptInterface(this, "TYJSBridge");
    }

    @Override
    public void loadUrl(String url) {
        loadedUrl = url;
        super.loadUrl(url);
    }

    @JavascriptInterface
    public void call(final String plugin, final String method, final String params, final String callbackId) {
        post(() -> {
            if (isLoadedOrigin(getUrl())) {
                PluginManager.exec(plugin, method, params, new CallBackContext(this, callbackId));
            }
        });
    }

    private boolean isLoadedOrigin(String pageUrl) {
        if (pageUrl == null || loadedUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri loaded = Uri.parse(loadedUrl);
        return TextUtils.equals(page.getScheme(), loaded.getScheme()) && TextUtils.equals(page.getAuthority(), loaded.getAuthority());
    }

    /** Sends events to the page. */
    public CallBackContext getCallBackContext() {
        return callBackContext;
    }
}

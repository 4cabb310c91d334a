/*
 * JavaScript-callable methods that forward navigation-bar requests from a web page to the hosting
 * browser view. Most of them call the callback's complete right after the view call, with no
 * value. apiRequest instead passes the callback on, so the browser view is the one that answers
 * the page.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.IHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

public class NavigatorApi {

    private IHyBridBrowserView browserView;

    public NavigatorApi(IHyBridBrowserView browserView) {
        this.browserView = browserView;
    }

    @JavascriptInterface
    public void title(Object data, final CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + data);
        // The title payload is passed through unparsed; the view decides how to read it.
        browserView.setTopTitle(data);
        handler.complete();
    }

    @JavascriptInterface
    public void cancelButtonTap(Object data, final CompletionHandler<String> handler) {
        browserView.startFinish();
    }

    @JavascriptInterface
    public void apiRequest(Object data, final CompletionHandler<String> handler) {
        // The handler goes to the view, which sends the asynchronous reply.
        browserView.apiRequest(data, handler);
    }

    @JavascriptInterface
    public void hideTopBar(Object data, final CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + data);
        browserView.hideTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object data, final CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + data);
        browserView.showTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object data, final CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen " + data);
        // The colour payload goes to the view without any parsing here.
        browserView.topBarBgColor(data);
        handler.complete();
    }

}

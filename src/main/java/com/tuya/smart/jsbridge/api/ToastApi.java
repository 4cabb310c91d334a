/*
 * Lets a web page show or hide a loading indicator by posting message codes to the UI handler.
 * Each call replies at once, without waiting for the UI.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

public class ToastApi extends BaseApi {

    /**
     * Message codes the owner of the SafeHandler must match to show or hide the loading view.
     */
    public static final int WHAT_MSG_SHOW_LOAD = 21;
    public static final int WHAT_MSG_HIDE_LOAD = 22;

    public ToastApi(SafeHandler handler) {
        super(handler);
    }

    @JavascriptInterface
    public void showLoading(Object data, final CompletionHandler<String> handler) {
        sendResult(WHAT_MSG_SHOW_LOAD, data);
        handler.complete();
    }

    @JavascriptInterface
    public void hideLoading(Object data, final CompletionHandler<String> handler) {
        sendResult(WHAT_MSG_HIDE_LOAD, data);
        handler.complete();
    }
}

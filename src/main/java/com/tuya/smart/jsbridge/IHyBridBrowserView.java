package com.tuya.smart.jsbridge;

import wendu.dsbridge.CompletionHandler;

/** The browser as the page's navigator API drives it. */
public interface IHyBridBrowserView {
    void setTopTitle(Object data);

    void startFinish();

    void apiRequest(Object data, CompletionHandler<String> handler);

    void hideTopBar();

    void showTopBar();

    void topBarBgColor(Object data);
}

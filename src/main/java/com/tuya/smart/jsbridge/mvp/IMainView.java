package com.tuya.smart.jsbridge.mvp;

import java.util.Map;

/** The browser as MainPresenter drives it: load the page with the headers given. */
public interface IMainView {
    void webViewLoad(Map<String, String> headers);
}

package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/** The container's web view: a DSBridge web view, so the page reaches the native APIs. */
public class TuyaWebview extends DWebView {
    public TuyaWebview(Context context) {
        super(context);
    }

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

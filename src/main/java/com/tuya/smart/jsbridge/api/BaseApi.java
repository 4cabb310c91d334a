/*
 * Base for bridge APIs that report results to the UI. sendResult wraps the payload in a Result and
 * posts it to the handler as a message with the given code, and does nothing when the handler is
 * null.
 */
package com.tuya.smart.jsbridge.api;

import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public class BaseApi {
    protected SafeHandler handler;

    public BaseApi(SafeHandler handler) {
        this.handler = handler;
    }

    protected void sendResult(int what, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.obj = new Result(obj);
            handler.sendMessage(msg);
        }
    }
}

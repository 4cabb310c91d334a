// Stand-in for the vendor's SDK: com.tuya.smart.android.common.utils.SafeHandler (a main-looper Handler that can be cleared).
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {
    private Handler.Callback callback;

    public SafeHandler() {
        super(Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper);
        this.callback = callback;
    }

    public SafeHandler(Context context, Handler.Callback callback) {
        this(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) callback.handleMessage(msg);
    }

    public void destroy() {
        callback = null;
        removeCallbacksAndMessages(null);
    }
}

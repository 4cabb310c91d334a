// Stand-in for the vendor's SDK: com.tuya.smart.android.mvp.model.BaseModel (model base that reports results to the presenter's handler).
package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public class BaseModel {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context) {
        mContext = context;
    }

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        Result<Object> result = new Result<>(obj);
        result.success = true;
        send(what, result);
    }

    protected void resultError(int what, String errorCode, String error) {
        send(what, new Result(errorCode, error));
    }

    private void send(int what, Result<?> result) {
        if (mHandler == null) return;
        Message msg = mHandler.obtainMessage(what, result);
        mHandler.sendMessage(msg);
    }

    public void onDestroy() {
    }
}

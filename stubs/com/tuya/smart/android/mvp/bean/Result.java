// Stand-in for the vendor's SDK: com.tuya.smart.android.mvp.bean.Result (what a model hands its presenter).
package com.tuya.smart.android.mvp.bean;

public class Result<T> {
    public T obj;
    public String error;
    public String errorCode;
    public boolean success;

    public Result() {
    }

    public Result(T obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}

package com.tuya.smart.panel.base.data.bean;

/**
 * The answer of a repository call: whether it succeeded, and its data.
 */
public class Response<T> {
    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public Response<T> setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

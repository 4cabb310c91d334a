package com.tuya.smart.jsbridge.base;

/** Handles an app url (tuyaSmart://...) the page opens; true when it did. */
public interface URLInterceptor {
    boolean routeExecute(String url);
}

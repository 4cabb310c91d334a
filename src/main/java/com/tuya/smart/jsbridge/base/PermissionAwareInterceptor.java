package com.tuya.smart.jsbridge.base;

/** Asks the user for permissions for the web page; the answer goes to the listener. */
public interface PermissionAwareInterceptor {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}

/*
 * Process-wide holder for the React application context, kept through a weak reference so that
 * this holder does not keep the context alive. init stores it and release drops it. getContext
 * returns null before init, after release, or once the context has been garbage-collected.
 */
package com.tuya.fetch;

import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.ref.WeakReference;

public class RNFetchBlobContextHolder {
    private static volatile RNFetchBlobContextHolder instance;

    public static RNFetchBlobContextHolder getInstance() {
        if (instance == null) {
            synchronized (RNFetchBlobContextHolder.class) {
                if (instance == null) {
                    instance = new RNFetchBlobContextHolder();
                }
            }
        }
        return instance;
    }

    private WeakReference<ReactApplicationContext> contextRef;
    public void init(ReactApplicationContext context) {
        contextRef = new WeakReference<>(context);
    }

    public void release() {
        contextRef = null;
    }

    public ReactApplicationContext getContext() {
        return null == contextRef ? null : contextRef.get();
    }

}

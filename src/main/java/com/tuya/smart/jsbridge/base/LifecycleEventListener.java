package com.tuya.smart.jsbridge.base;

/** Told the life of the page that hosts the web container. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostDestroy();
}

package com.tuya.smart.panelsplitcaller.api;

/**
 * Told when a pre-warmed React Native host is ready to run a split bundle.
 */
public interface EnableSplitCallback {
    void onSuccess();
}

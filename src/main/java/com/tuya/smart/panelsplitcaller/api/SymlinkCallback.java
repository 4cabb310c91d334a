package com.tuya.smart.panelsplitcaller.api;

/**
 * The end of linking a split bundle into the current React Native host's folder.
 */
public interface SymlinkCallback {
    void onSuccess();

    void onFailed(int code);
}

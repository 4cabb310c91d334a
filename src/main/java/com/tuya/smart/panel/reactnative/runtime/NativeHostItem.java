/*
 * Pairs a split host with the numeric id that names its directory under split storage. The runtime
 * manager sets contextInit from a React instance listener once the context is ready, and the field
 * is volatile so other threads see that update.
 */
package com.tuya.smart.panel.reactnative.runtime;

import com.tuya.smart.panel.reactnative.nativehost.SplitPanelReactNativeHost;

public class NativeHostItem {

    final int hostId;
    final SplitPanelReactNativeHost nativeHost;
    volatile boolean contextInit;

    public NativeHostItem(int id, SplitPanelReactNativeHost nativeHost) {
        this.hostId = id;
        this.nativeHost = nativeHost;
    }

    public int getId() {
        return hostId;
    }

    public SplitPanelReactNativeHost getNativeHost() {
        return nativeHost;
    }

    public boolean isContextInit() {
        return contextInit;
    }

    public void setContextInit(boolean contextInit) {
        this.contextInit = contextInit;
    }
}

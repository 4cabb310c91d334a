package com.tuya.smart.panelsplitcaller.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Runs split React Native bundles: links a bundle's folder into the next pre-warmed host and
 * waits for such a host.
 */
public abstract class PanelSplitCallerService extends MicroService {
    public abstract void linkCurrentPath(String cacheDir, SymlinkCallback callback);

    public abstract void checkEnableRunSplitServer(EnableSplitCallback callback);
}

/*
 * Implements the split-caller service by passing both calls to the SplitBundleRuntimeManager
 * singleton, which answers through the given callbacks; this class keeps no state of its own.
 */
package com.tuya.smart.panel.service;

import com.tuya.smart.panel.reactnative.runtime.SplitBundleRuntimeManager;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;

/**
 * Split bundles through the pool of pre-warmed React hosts (SplitBundleRuntimeManager).
 */
public class PanelSplitCallerServiceImpl extends PanelSplitCallerService {

    @Override
    public void linkCurrentPath(String cacheDir, SymlinkCallback callback) {
        // The cache directory and the callback are passed on unchanged.
        SplitBundleRuntimeManager.getInstance().linkCurrentPanel(cacheDir, callback);
    }

    @Override
    public void checkEnableRunSplitServer(EnableSplitCallback callback) {
        SplitBundleRuntimeManager.getInstance().checkEnableRunSpiltServer(callback);
    }
}

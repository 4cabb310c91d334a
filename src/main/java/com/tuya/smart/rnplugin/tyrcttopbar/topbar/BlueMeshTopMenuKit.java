/*
 * Reuses the device panel's title and navigation but reports 6 or 8 depending on group support,
 * ignoring the shared-data flag.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.rnplugin.tyrcttopbar.config.PanelConfig;

public class BlueMeshTopMenuKit extends SmartPanelTopMenuKit {

    BlueMeshTopMenuKit(PanelConfig config) {
        super(config);
    }

    @Override
    public int getMenuType() {
        return isGroupSupported() ? 6 : 8;
    }
}

package com.tuya.smart.panelcaller.api;

/**
 * Told when a panel opens: the device id, and the group id (-1 for a device panel).
 */
public interface OnPanelOpenListener {
    void onOpenPanel(String id, long extId);
}

package com.tuya.smart.panel.base.bean;

/**
 * Whether a device can remind the user when it goes offline.
 */
public class IsSupportOffLineBean {
    private boolean offlineReminder;

    public boolean isOfflineReminder() {
        return offlineReminder;
    }

    public void setOfflineReminder(boolean offlineReminder) {
        this.offlineReminder = offlineReminder;
    }
}

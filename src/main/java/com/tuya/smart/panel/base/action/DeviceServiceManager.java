/*
 * Forwards a panel's device and group changes to the app's device service or home page service,
 * found by interface name on every call. A service that is not registered is skipped, so the call
 * then does nothing.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.homepage.api.AbsHomepageService;

/**
 * Tells the app's device service (and the home page) that a panel changed a device or group:
 * removed, added, dissolved or renamed.
 */
public class DeviceServiceManager {

    /**
     * Null when no module registers the device service; each caller checks for that.
     */
    private static AbsDeviceService deviceService() {
        return (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
    }

    private static void homeChanged() {
        AbsHomepageService service = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (service != null) {
            service.onFamilyDevsChanged();
        }
    }

    public static void onDeviceRemoved(String devId) {
        AbsDeviceService service = deviceService();
        if (service != null) {
            service.onDeviceRemoved(devId);
        }
    }

    public static void onGroupAdd(long groupId) {
        AbsDeviceService service = deviceService();
        if (service != null) {
            service.onGroupAdd(groupId);
        }
    }

    public static void onGroupDissolved(long groupId) {
        AbsDeviceService service = deviceService();
        if (service != null) {
            service.onGroupDissolved(groupId);
        }
    }

    /** The home page shows names: it reloads. */
    public static void onDeviceNameChanged(String devId, String name) {
        // The device id and name are not passed on; the home page only hears that the home's
        // devices changed.
        homeChanged();
    }

    public static void onGroupNameChanged(long groupId, String name) {
        // As for a device's rename, only the home page's reload follows.
        homeChanged();
    }
}

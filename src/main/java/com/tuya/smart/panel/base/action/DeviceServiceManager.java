package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;

/** Tells the device service (AbsDeviceService) of device and group changes; nothing without it. */
public class DeviceServiceManager {

    public static void onGroupAdd(long groupId) {
        AbsDeviceService service = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null) {
            service.onGroupAdd(groupId);
        }
    }
}

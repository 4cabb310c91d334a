/*
 * Forwards a device-added notice for devId to the registered AbsDeviceService; with no service
 * registered the call does nothing.
 */
package com.tuya.smart.bluemesh.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.panel.base.action.DeviceServiceManager;

public class MeshDeviceServiceManager extends DeviceServiceManager {

    public static void onDeviceAdd(String devId){

        AbsDeviceService deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if(deviceService != null){
            deviceService.onDeviceAdd(devId);
        }
    }
}

/*
 * Adapts device beans for the shared client layer. It builds parse beans and string keys from a
 * DeviceBean, picks a mesh or Wi-Fi manager for the device, and fans device events out to
 * listeners. Each manager it creates is handed this tool as its listener. Status, info and
 * data-point events therefore travel from the SDK through the manager to this tool, and on to
 * every registered OnDeviceStatusListener.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceTool implements OnDeviceStatusListener,IClientTool<DeviceBean,OnDeviceStatusListener> {
    /**
     * Callbacks receive events in registration order, and registration skips null and duplicates.
     */
    private List<OnDeviceStatusListener> listeners = new ArrayList<>();

    @Override
    public ClientParseBean generateDeviceParseBean(DeviceBean deviceBean) {
        return new ClientParseBean(deviceBean.getProductBean(), deviceBean.getDps(), deviceBean.getDpName());
    }

    @Override
    public void updateClientParseBean(IClientParseBean clientParseBean, DeviceBean data) {
        clientParseBean.update( data.getProductBean(), data.getDps(), data.getDpName());

    }

    @Override
    public String generateKey(DeviceBean deviceBean) {
        // The key is the raw device id, so device keys carry no prefix, unlike group keys.
        return deviceBean.getDevId();
    }

    @Override
    public OperateAndStatusManager generateManager(DeviceBean deviceBean) {
        // BLE mesh devices get the mesh manager, and every other device goes through the Wi-Fi
        // device manager.
        if(deviceBean.isBleMesh()) {
            return new OperateAndStatusMeshDevManager(deviceBean,this);
        }else {
            return  new OperateAndStatusWifiDevManager(deviceBean,this);

        }

    }



    @Override
    public void onStatusChanged(String devId, boolean online) {
        for (OnDeviceStatusListener l : listeners) {
            l.onStatusChanged(devId,online);

        }
    }



    @Override
    public void onDevInfoUpdate(String devId) {
        for (OnDeviceStatusListener l : listeners) {
            l.onDevInfoUpdate(devId);

        }
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        for (OnDeviceStatusListener l : listeners) {
            l.onDpUpdate(devId,dpStr);
        }

    }

    @Override
    public void registerClientStatusListener(OnDeviceStatusListener  l) {
        if(l!=null && ! listeners.contains(l)){

            listeners.add(l);
        }
    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener l) {
        if(l!=null && listeners.contains(l)){

            listeners.remove(l);
        }

    }
}

/*
 * Base for single-device managers. It receives SDK device callbacks as an IDevListener and
 * forwards status, device-info and data-point updates to the one listener given at construction,
 * which DeviceTool sets to itself. Removal and network-status callbacks are accepted and ignored.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract  class OperateAndStatusDevManager extends OperateAndStatusManager<DeviceBean>  implements IDevListener {
    /**
     * May be null; each notify helper checks it before forwarding.
     */
    protected OnDeviceStatusListener listener;
    public OperateAndStatusDevManager(DeviceBean deviceBean,OnDeviceStatusListener l){
        super(deviceBean);
        listener=l;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        notifyDpUpdate(devId,dpStr);

    }

    /**
     * Removal is not forwarded, so listeners get no event when the device is removed.
     */
    @Override
    public void onRemoved(String devId) {

    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        notifyStatusChanged(devId,online);
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {
        notifyDevInfoUpdate(devId);

    }

    private void notifyDpUpdate(String devId, String dpStr) {
        if(listener!=null){
            listener.onDpUpdate(devId,dpStr);
        }

    }
    private void notifyStatusChanged(String devId, boolean online) {
        if(listener!=null){
            listener.onStatusChanged(devId,online);
        }

    }

    private void notifyDevInfoUpdate(String devId) {
        if(listener!=null){
            listener.onDevInfoUpdate(devId);
        }

    }
}

/*
 * Lets the user choose the station's storage mode. setStationStorageCurSet sends the choice to the
 * device control, and the device's answer returns as a STATION_STORAGE_CUR_SET event that is
 * forwarded to the handler as message 9014. Without a device control the setter does nothing and
 * the support check returns false.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseStationModel;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;

import unnamed.MessageFactory;

public class CameraStationStorageSelectModel extends BaseStationModel
        implements CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectModel {


    public CameraStationStorageSelectModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public boolean isSupportStationStorageCurSet() {
        if (null == mDeviceControl ) {
            return false;
        }
        return mDeviceControl.isSupportStationStorageCurSet();
    }

    @Override
    public void setStationStorageCurSet(StationStorageMode mode) {
        if (null == mDeviceControl ) {
            return;
        }
        mDeviceControl.setStationStorageCurSet(mode);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel bean) {
        super.onEventMainThread(bean);
        // Only events tagged with this instance's identity hash are handled, so replies to another
        // model's request are ignored.
        if (bean.getHashCode() != System.identityHashCode(this))
            return;
        switch (bean.getAction()) {
            case STATION_STORAGE_CUR_SET:
                // Status 1 maps to second argument 0 and any other status to 1. The payload is
                // passed in both cases, failure included.
                if(bean.getStatus() == 1){
                    mHandler.sendMessage(MessageFactory.createMessage(9014, 0, bean.getObj()));
                }else {
                    mHandler.sendMessage(MessageFactory.createMessage(9014, 1, bean.getObj()));
                }
                break;
            default:
                break;
        }
    }

}

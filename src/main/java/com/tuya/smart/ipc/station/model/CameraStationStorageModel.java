/*
 * Reads the station's storage type and its current storage setting from the device control and
 * reports them through the base model's result callbacks, using the three codes declared here.
 * Both reads are synchronous. A missing control or an unsupported feature returns without any
 * report.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseStationModel;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;

public class CameraStationStorageModel extends BaseStationModel implements CameraStationStorageContract.ICameraStationStorageModel {

    public static final int MSG_STATION_STORAGE_INFO_SUC = 101;
    public static final int MSG_STATION_STORAGE_INFO_FAIL= 102;
    public static final int MSG_STATION_STORAGE_CUR_SET = 103;

    public CameraStationStorageModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
    }

    @Override
    public String getDeviceName() {
        return super.getDeviceName();
    }

    @Override
    public boolean inOnline() {
        return super.inOnline();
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
    public void onDestroy() {

    }

    @Override
    public void getStorageInfo() {
        if (null == mDeviceControl ) {
            return;
        }
        if (!mDeviceControl.isSupportStationStorageType()) {
            return;
        }
        // Only an Integer counts as a valid type. Anything else, including null, is reported as a
        // failure with no code or message.
        Object obj =  mDeviceControl.getStationStorageType();
        if(obj instanceof Integer){
            resultSuccess(MSG_STATION_STORAGE_INFO_SUC,obj);
        }else {
            resultError(MSG_STATION_STORAGE_INFO_FAIL,null,null);
        }
    }

    @Override
    public void getCurStorage() {
        if (null == mDeviceControl ) {
            return;
        }
        if (!mDeviceControl.isSupportStationStorageCurSet()) {
            return;
        }
        // Unlike getStorageInfo, a non-Integer value here sends nothing, so callers receive no
        // failure report.
        Object obj =  mDeviceControl.getStationStorageCurSet();
        if(obj instanceof Integer){
            resultSuccess(MSG_STATION_STORAGE_CUR_SET,obj);
        }
    }
}

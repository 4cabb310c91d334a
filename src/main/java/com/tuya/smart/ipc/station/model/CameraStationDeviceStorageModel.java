/*
 * Bridges station SD card operations to the device control held by the base model. Each request
 * method checks that the control exists and that the device supports the feature, then fires the
 * request without waiting. Answers come back later as CameraNotifyModel events, which
 * onEventMainThread maps to handler message codes. If the control is missing or the feature is
 * unsupported, nothing is sent and no message ever arrives.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseStationModel;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;

import unnamed.MessageFactory;

public class CameraStationDeviceStorageModel extends BaseStationModel implements
        CameraStationDeviceStorageContract.ICameraStationDeviceStorageModel {

    public CameraStationDeviceStorageModel(Context context, String devId, SafeHandler mHandler) {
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
    public void isExistStorage(int type) {
        if (null == mDeviceControl) {
            return;
        }
        if (mDeviceControl.isSupportStationSDState()) {
            mDeviceControl.requestStationSDState();
        }

    }


    @Override
    public void format(int type) {
        if (null == mDeviceControl) {
            return;
        }
        if (mDeviceControl.isSupportStationSDFormat()) {
            mDeviceControl.formatStationSdcard();
        }

    }

    @Override
    public void requestFormatPercent(int type) {
        if (null == mDeviceControl) {
            return;
        }
        if (mDeviceControl.isSupportStationSDFormatStatus()) {
            mDeviceControl.requestStationSDFormatStatus();
        }

    }

    @Override
    public void requestStorage(int type) {
        if (null == mDeviceControl) {
            return;
        }
        if (mDeviceControl.isSupportStationSDStorage()) {
            mDeviceControl.requestStationSDStorage();
        }

    }

    @Override
    public boolean isSupportUmountSDCard() {
        if (null != mDeviceControl) {
            return mDeviceControl.isSupportStationSDUninstall();
        }
        return false;
    }

    /**
     * Uses the same support check as isSupportUmountSDCard, so a call on a device without that
     * support does nothing.
     */
    @Override
    public void requestUmountSDCard() {
        if (null == mDeviceControl) {
            return;
        }
        if (mDeviceControl.isSupportStationSDUninstall()) {
            mDeviceControl.uninstallStationSdcard();
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel bean) {
        super.onEventMainThread(bean);
        // Events raised for other model instances carry a different identity hash and are dropped,
        // so only replies to this object's own requests reach its handler.
        if (bean.getHashCode() != System.identityHashCode(this))
            return;
        // Each action maps to its own message code, and the event's payload object is passed
        // through unchanged.
        switch (bean.getAction()) {
            case STATION_SD_STATUS:
                sendStorageMessage(9010, bean.getObj());
                break;
            case STATION_SD_FORMAT:
                sendStorageMessage(9011, bean.getObj());
                break;
            case STATION_SD_FORMAT_STATE:
                sendStorageMessage(9012, bean.getObj());
                break;
            case STATION_SD_STORAGE:
                sendStorageMessage(9013, bean.getObj());
               break;
            case STATION_SD_UMOUNT:
                sendStorageMessage(9021,bean.getObj());
                break;
            default:
                break;
        }
    }

    /**
     * A non-null payload is sent with second argument 0 and the object. A null payload is sent
     * with second argument 1 and no object; for example, an SD status event with no data reaches
     * the handler as 9010 with 1.
     */
    private void sendStorageMessage(int type, Object obj) {
        if (null != obj) {
            mHandler.sendMessage(MessageFactory.createMessage(type, 0, obj));
        } else {
            mHandler.sendMessage(MessageFactory.createMessage(type, 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

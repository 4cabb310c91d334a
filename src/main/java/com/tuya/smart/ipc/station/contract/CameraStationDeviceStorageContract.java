/*
 * Splits the station's SD card page into a view and a model. The view shows states and space, and
 * the model checks, formats, reads and unmounts the storage.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;

/** The base station's SD card: state, space, format and removal. */
public interface CameraStationDeviceStorageContract {
    /**
     * CameraStationDeviceStorageActivity defines none of finish, showLoading or hideLoading, so
     * they come from its superclasses.
     */
    interface ICameraStationDeviceStorageView {
        void dismissSDCardNoneDialog();
        void finish();
        void hideLoading();
        void showLoading();
        void showSDCardErrorDialog();
        void showSDCardFormat();
        void showSDCardMerroylessDialog();
        void showSDCardNoneDialog();
        void showTimeOutDialog();
        void updateStorageView(CameraSDInfoBean info);
    }

    /**
     * Each storage call takes an int type naming the storage it acts on.
     */
    interface ICameraStationDeviceStorageModel {
        boolean isConnect();
        boolean isInitCamera();
        void isExistStorage(int type);
        void format(int type);
        void requestFormatPercent(int type);
        void requestStorage(int type);
        boolean isSupportUmountSDCard();
        void requestUmountSDCard();
        void onDestroy();
    }
}

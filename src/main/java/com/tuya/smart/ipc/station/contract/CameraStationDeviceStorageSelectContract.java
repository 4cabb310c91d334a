/*
 * The view hears back a StationStorageMode through updateView, or gets showError; the model
 * reports whether the current storage can be set, and sets it.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;

/** Choosing the storage that the base station records to. */
public interface CameraStationDeviceStorageSelectContract {
    interface ICameraStationDeviceStorageSelectView {
        void showError();
        void updateView(StationStorageMode mode);
    }

    interface ICameraStationDeviceStorageSelectModel {
        boolean isConnect();
        boolean isInitCamera();
        boolean isSupportStationStorageCurSet();
        void setStationStorageCurSet(StationStorageMode mode);
        void onDestroy();
    }
}

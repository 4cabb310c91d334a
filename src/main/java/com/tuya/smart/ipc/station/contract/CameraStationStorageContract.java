package com.tuya.smart.ipc.station.contract;

/** The base station's storage: its kind of storage and the one in use. */
public interface CameraStationStorageContract {
    interface ICameraStationStorageView {
        void updateStorageShow(int type);
        void updateStorageView(int current);
    }

    interface ICameraStationStorageModel {
        String getDeviceName();
        boolean inOnline();
        boolean isConnect();
        boolean isInitCamera();
        void onDestroy();
        void getStorageInfo();
        void getCurStorage();
    }
}

/*
 * Splits the base station's home into a view and a model. The view shows the online state, the
 * cameras, the siren and the title. The model answers device questions, fetches the sub-device
 * list and drives the siren.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** The base station's home: its cameras, online state, siren and removal. */
public interface CameraStationContract {
    /**
     * Called by the presenter; finish matches Activity.finish, so an activity meets it without
     * extra code.
     */
    interface ICameraStationView {
        void finish();
        void setStationOnline(boolean online);
        void showDeviceList(List<DeviceBean> devices);
        void showError();
        void updateAlertSirenState(boolean open);
        void updateTitle(String title);
    }

    interface ICameraStationModel {
        boolean isConnect();
        boolean isInitCamera();
        String getDeviceName();
        boolean inOnline();
        boolean isShare();
        boolean isNVRDevice(String devId);
        void getStationSubList(String cameraId);
        void onDestroy();
        void registerListener(String id, ISubDevListener iSubDevListener);
        void unRegisterListener(String id);
        boolean isSupportAlertSiren();
        /**
         * Takes the siren state wanted, not a toggle; CameraStationActivity asks for the opposite
         * of isOpenAlertSiren.
         */
        void requestAlertSiren(boolean openAlert);
        boolean isOpenAlertSiren();
    }
}

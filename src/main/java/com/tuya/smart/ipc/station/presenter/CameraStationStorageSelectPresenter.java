/*
 * Presents the choice of storage mode for a station: setStorageMode keeps the chosen mode and,
 * when the model supports it, sends it, and the 9014 reply tells the view to show that mode or an
 * error.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;
import com.tuya.smart.ipc.station.model.CameraStationStorageSelectModel;

public class CameraStationStorageSelectPresenter extends BasePresenter {
    private CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectModel model;
    private CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView view;
    private StationStorageMode storageMode;

    public CameraStationStorageSelectPresenter(Context context, String devId, CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView view) {
        super(context);
        this.view = view;
        model = new CameraStationStorageSelectModel(context, devId, mHandler);
    }

    public void setStorageMode(StationStorageMode storageMode) {
        // Stored before sending so the reply handler can report it; the mode is kept even when the
        // model lacks support and nothing is sent.
        this.storageMode = storageMode;
        if (model.isSupportStationStorageCurSet()) {
            model.setStationStorageCurSet(storageMode);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // storage selection set
            case 9014:
                // arg1 of 0 shows the stored mode; any other value shows the error view.
                if (msg.arg1 == 0) {
                    view.updateView(storageMode);
                } else {
                    view.showError();
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}

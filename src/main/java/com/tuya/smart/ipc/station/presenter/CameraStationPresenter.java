/*
 * Presents a station device and its sub-device list: public methods forward requests and queries
 * to the model, and the model's replies come back as Messages on mHandler, where handleMessage
 * passes lists, online state, siren state, name refreshes and removal to the view. Creating the
 * presenter also starts a firmware upgrade check for the station.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.ipc.station.model.CameraStationModel;
import com.tuya.smart.sdk.api.ISubDevListener;

import java.util.List;

public class CameraStationPresenter extends BasePresenter {
    /**
     * Created in the constructor with mHandler, so its replies reach handleMessage.
     */
    private CameraStationContract.ICameraStationModel model;
    private CameraStationContract.ICameraStationView view;

    public CameraStationPresenter(Context context, String devId, CameraStationContract.ICameraStationView view) {
        super(context);
        this.view = view;
        // The model must exist before checkFirmwareUpgrade, since that check reads sharing and
        // online state from it.
        model = new CameraStationModel(context, devId, mHandler);
        checkFirmwareUpgrade(context, devId);
    }

    private void checkFirmwareUpgrade(Context context, String devId) {
        // Shared devices and offline devices skip the upgrade check.
        if (isShare() || !isDeviceOnline()) {
            return;
        }
        OTAManagerUtils.checkUpgradeFirmware(context, devId);
    }

    public void registerSubDevListener(String devId, ISubDevListener iSubDevListener) {
        model.registerListener(devId, iSubDevListener);
    }

    public void unRegisterSubDevListener(String devId) {
        model.unRegisterListener(devId);
    }

    public String getDeviceName() {
        return model.getDeviceName();
    }

    public boolean isDeviceOnline() {
        return model.inOnline();
    }

    public boolean isShare() {
        return model.isShare();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // sub device list received
            case 9000:
                // arg1 of 0 carries the sub-device list in obj; any other value shows the error
                // view.
                if (msg.arg1 == 0) {
                    view.showDeviceList((List) msg.obj);
                } else {
                    view.showError();
                }
                break;
            // station online state changed
            case 2097:
                handleStationOnline(msg);
                break;
            // device info refreshed
            case 2070:
                updateTitle();
                break;
            // alert siren state received
            case 2005:
                handleAlertSirenResult(msg);
                break;
            // station removed
            case 9020:
                view.finish();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleAlertSirenResult(Message msg) {
        Result result = (Result) msg.obj;
        // A reply without a Result or without a value is ignored, so the siren state in the view
        // stays as it was.
        if (result == null || result.obj == null) {
            return;
        }
        view.updateAlertSirenState((Boolean) result.obj);
    }

    private void handleStationOnline(Message msg) {
        // Only a Boolean obj updates the view; anything else is ignored.
        if (msg.obj instanceof Boolean) {
            boolean isOnline = (boolean) msg.obj;
            view.setStationOnline(isOnline);
        }
    }

    public void getSubDevList(String devId) {
        model.getStationSubList(devId);
    }

    public boolean isSupportAlertSiren(){
       return model.isSupportAlertSiren();
    }

    public void requestAlertSiren(boolean isOpen){
        model.requestAlertSiren(isOpen);
    }


    public boolean isOpenAlertSiren(){
        return model.isOpenAlertSiren();
    }

    public boolean isNvrDevice(String subDevId) {
       return model.isNVRDevice(subDevId);
    }

    private void updateTitle() {
        // The name is read from the model again on each refresh message.
        view.updateTitle(getDeviceName());
    }
}

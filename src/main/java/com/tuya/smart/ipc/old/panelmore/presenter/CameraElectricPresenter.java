/*
 * Connects the low-battery setting view to its model. The list is shown at construction, and the
 * low-power level is read and set through the model. putElectricLowPowerLevelValue shows loading
 * and sends the stored level. Message 1 from the model hides loading, refreshes the list and
 * closes the low-power dialog.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.panelmore.model.CameraElectricModel;
import com.tuya.smart.ipc.panelmore.model.ICameraElectricModel;
import com.tuya.smart.ipc.panelmore.view.ICameraElectricView;

public class CameraElectricPresenter extends BasePresenter {

    private ICameraElectricView view;
    private ICameraElectricModel model;

    public CameraElectricPresenter(Context context, ICameraElectricView iCameraElectricView, String mDeviceId) {
        super(context);
        view = iCameraElectricView;
        model = new CameraElectricModel(context, mHandler, mDeviceId);

        // The view gets the list at construction, before any reply from the device.
        view.updateSettingList(model.getListShowData());
    }

    public int getElectricLowPowerLevelValue() {
        return model.getLowPowerLevelValue();
    }

    public void setElectricLowPowerLevelValue(int electricLowPowerLevelValue) {
        // Only stores the value in the model; putElectricLowPowerLevelValue sends it.
        model.setLowPowerLevelValue(electricLowPowerLevelValue);
    }

    public int getMinElectricTip() {
        return model.getMinElectricTip();
    }

    public int getMaxElectricTip() {
        return model.getMaxElectricTip();
    }

    public void putElectricLowPowerLevelValue() {
        // Loading stays up until message 1 arrives in handleMessage.
        view.showLoading();
        model.putElectricLowPowerLevelValue();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Only code 1 updates the view; every message still goes on to the base handler.
        if (msg.what == 1) {
            view.hideLoading();
            view.updateSettingList(model.getListShowData());
            view.hideLowPowerDialog();
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }

}

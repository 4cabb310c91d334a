/*
 * Presenter for a device's preset-point list: it builds a CameraPresetPointModel for the device
 * id, handing it the base presenter's mHandler, and getPresetPoints reads the model's points
 * synchronously and passes them straight to the view.
 */
package com.tuya.smart.ipc.presetpoint.present;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.tuya.smart.ipc.presetpoint.model.CameraPresetPointModel;

public class CameraPresetPointPresenter extends BasePresenter {

    private CameraPresetPointContract.ICameraPresetPointView view;
    private CameraPresetPointContract.ICameraPresetPointModel model;

    public CameraPresetPointPresenter(Context context, CameraPresetPointContract.ICameraPresetPointView view, String devId) {
        super(context);

        this.view = view;
        model = new CameraPresetPointModel(context, devId, mHandler);
    }

    public void getPresetPoints() {
        view.updatePresetPoint(model.getPresetSetPoints());
    }
}

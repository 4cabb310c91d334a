/*
 * Applies the camera work mode. The model is built with mHandler and registered through setmModel.
 * It posts the picked dp value as message 1000 and the outcome as message 1001. The presenter
 * matches the value against LOW_POWER and CONTINUOUS and asks the model for that mode. When the
 * result arrives, it hides loading and rebuilds the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.ipc.panelmore.model.CameraWorkModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraWorkModeModel;

public class CameraWorkModePresenter  extends BasePanelMorePresenter {

    private ICameraWorkModeModel model;
    private IBaseListView listView;
    public CameraWorkModePresenter(Context context, IBaseListView listView, String devId) {
        super(context);
        this.listView = listView;
        model = new CameraWorkModeModel(context, mHandler, devId);
        setmModel(model);
        this.listView.updateSettingList(model.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // work mode selected
            case 1000:
                applyWorkMode(msg);
                break;

            // work mode set result
            case 1001:
                listView.hideLoading();
                listView.updateSettingList(model.getListShowData());
                break;

        }
        return super.handleMessage(msg);
    }


    private void applyWorkMode(Message msg) {
        // The payload must be a non-null String, since equals is called on it. A value matching
        // neither mode sends no request to the model.
        String dpValue = (String) msg.obj;
        listView.showLoading();
        if(dpValue.equals(CameraWorkMode.LOW_POWER.getDpValue())) {
            model.chooseWorkMode(CameraWorkMode.LOW_POWER);
        } else if (dpValue.equals(CameraWorkMode.CONTINUOUS.getDpValue())) {
            model.chooseWorkMode(CameraWorkMode.CONTINUOUS);
        }

    }

    /**
     * A check action forwards the schema and its new state to the model as a CHECK operation.
     */
    public void onChecked(String schema, boolean isChecked) {
        listView.showLoading();
        model.onOperate(schema, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    /**
     * The model is released before the base presenter is torn down.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

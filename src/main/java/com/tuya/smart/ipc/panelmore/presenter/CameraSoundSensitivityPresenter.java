/*
 * Shows the sound sensitivity options from a CameraSoundSensitivityModel built on mHandler.
 * Checking an option shows loading and passes a CHECK operation to the model, and code 1203 ends
 * the loading and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraSoundSensitivityModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSoundSensitivityModel;

public class CameraSoundSensitivityPresenter extends BasePanelMorePresenter {
    private IBaseListView listView;
    private ICameraSoundSensitivityModel sensitivityModel;

    public CameraSoundSensitivityPresenter(Context context, IBaseListView listView, String devId) {
        super(context);
        this.listView = listView;
        sensitivityModel = new CameraSoundSensitivityModel(context, devId, mHandler);
        setmModel(sensitivityModel);
        this.listView.updateSettingList(sensitivityModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The one code handled here both hides loading and redraws, so the checked option
            // matches the model's current data.
            case 1203:
                listView.hideLoading();
                listView.updateSettingList(sensitivityModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    public void onChecked(String btnCode, boolean isChecked) {
        listView.showLoading();
        sensitivityModel.onOperate(btnCode, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) sensitivityModel).onDestroy();
        super.onDestroy();
    }
}

/*
 * Drives the PIR settings list. The constructor builds the model on the inherited handler,
 * registers it for pause and resume, and shows the first list. Message 1000 carries a chosen index
 * from 0 to 4 that is mapped to a PIR mode and sent to the model. Message 1001 hides loading and
 * redraws the list from the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.ipc.panelmore.model.CameraPIRModel;
import com.tuya.smart.ipc.panelmore.model.ICameraPIRModel;

public class CameraPIRPresenter extends BasePanelMorePresenter{

    private IBaseListView view;
    private ICameraPIRModel model;

    public CameraPIRPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.view = view;
        model = new CameraPIRModel(context, mHandler, devId);
        setmModel(model);
        this.view.updateSettingList(model.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                applyPirMode(msg);
                break;
            case 1001:
                view.hideLoading();
                view.updateSettingList(model.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }


    //选择模式
    private void applyPirMode(Message msg) {
        PIRMode mode = null;
        // obj must be a non-null Integer. For example, 2 gives MID and 4 gives OPEN.
        int value = (int) msg.obj;

        switch (value){
            case 0:
                mode = PIRMode.CLOSE;
                break;
            case 1:
                mode = PIRMode.LOW;
                break;
            case 2:
                mode = PIRMode.MID;
                break;
            case 3:
                mode = PIRMode.HIGH;
                break;
            case 4:
                mode = PIRMode.OPEN;
                break;
        }
        // Values outside 0 to 4, such as 5, leave mode null, so nothing is sent and no loading is
        // shown.
        if(mode!=null){
            view.showLoading();
            model.choosePIRMode(mode);
        }
    }

    //开启/关闭
    public void onChecked(String operateType, boolean value) {
        // The loading shown here is hidden by a later 1001 message.
        view.showLoading();
        model.onOperate(operateType, ICameraFunc.OPERATE_TYPE.CHECK, value);
    }

    /**
     * The BaseModel cast reaches the model's onDestroy and throws if the model is of another type;
     * the base then clears the handler.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

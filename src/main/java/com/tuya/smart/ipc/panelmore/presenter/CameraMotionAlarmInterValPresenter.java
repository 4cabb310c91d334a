/*
 * Drives the motion alarm interval list. The constructor builds the model on the inherited
 * handler, registers it for pause and resume, and shows its list at once. onChecked shows loading
 * and forwards a CHECK operation. Message 1203 hides loading and redraws the list from the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraMotionAlarmInterValModel;
import com.tuya.smart.ipc.panelmore.model.ICameraMotionAlarmInterValModel;

public class CameraMotionAlarmInterValPresenter extends BasePanelMorePresenter{

    private IBaseListView view;
    private ICameraMotionAlarmInterValModel model;

    public CameraMotionAlarmInterValPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.view = view;
        model = new CameraMotionAlarmInterValModel(context, devId, mHandler);
        setmModel(model);
        this.view.updateSettingList(model.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1203:
                view.hideLoading();
                view.updateSettingList(model.getListShowData());
                break;

        }
        return super.handleMessage(msg);
    }

    //开启/关闭
    public void onChecked(String operateType, boolean value) {
        view.showLoading();
        model.onOperate(operateType, ICameraFunc.OPERATE_TYPE.CHECK, value);
    }

    /**
     * The model is cast to BaseModel for teardown, which throws if it is not one; the base then
     * clears the handler.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

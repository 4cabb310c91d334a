/*
 * Drives the anti-flicker settings list. The constructor builds the model on the inherited
 * handler, registers it for pause and resume, and pushes the first list to the view. Message 1000
 * carries a chosen index that is mapped to a mode and sent to the model. Message 1001 ends loading
 * and redraws the list from the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.ipc.panelmore.model.CameraAntiFlickerModel;
import com.tuya.smart.ipc.panelmore.model.ICameraAntiFlickerModel;

public class CameraAntiFlickerPresenter extends BasePanelMorePresenter{

    private IBaseListView view;
    private ICameraAntiFlickerModel model;

    public CameraAntiFlickerPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.view = view;
        model = new CameraAntiFlickerModel(context, mHandler, devId);
        setmModel(model);
        this.view.updateSettingList(model.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                applyAntiFlickerMode(msg);
                break;
            case 1001:
                view.hideLoading();
                view.updateSettingList(model.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    //选择模式
    private void applyAntiFlickerMode(Message msg) {
        AntiFlickerMode mode = null;
        // obj must be a non-null Integer or unboxing fails; for example, 1 selects HZ50.
        int value = (int) msg.obj;

        switch (value) {
            case 0:
                mode = AntiFlickerMode.CLOSE;
                break;
            case 1:
                mode = AntiFlickerMode.HZ50;
                break;
            case 2:
                mode = AntiFlickerMode.HZ60;
                break;
        }
        // An index outside 0 to 2 leaves mode null, so nothing is sent and no loading is shown.
        if (mode != null) {
            view.showLoading();
            model.chooseAntiFlickerMode(mode);
        }
    }

    //开启/关闭
    public void onChecked(String operateType, boolean value) {
        view.showLoading();
        // Loading stays up until a 1001 message hides it.
        model.onOperate(operateType, ICameraFunc.OPERATE_TYPE.CHECK, value);
    }

    /**
     * The model is cast to BaseModel to reach its onDestroy, so it must extend BaseModel or the
     * cast throws. The model is torn down before the base clears the handler.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

/*
 * Drives the night-mode settings list. The constructor builds the model on the inherited handler,
 * registers it for pause and resume, and shows the first list. Message 1000 carries a chosen index
 * that is mapped to a night mode and sent to the model. Message 1001 ends loading and redraws the
 * list from the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.panelmore.model.CameraNightModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraNightModeModel;

public class CameraNightModePresenter extends BasePanelMorePresenter{

    private IBaseListView view;
    private ICameraNightModeModel model;

    public CameraNightModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        this.view = view;
        model = new CameraNightModeModel(context, mHandler, devId);
        setmModel(model);
        this.view.updateSettingList(model.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                applyNightMode(msg);
                break;
            case 1001:
                view.hideLoading();
                view.updateSettingList(model.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    //选择模式
    private void applyNightMode(Message msg) {
        NightStatusMode mode = null;
        // obj must hold a non-null Integer. Here 0 means AUTO, whereas the anti-flicker mapping
        // uses 0 for CLOSE.
        int value = (int) msg.obj;

        switch (value) {
            case 0:
                mode = NightStatusMode.AUTO;
                break;
            case 1:
                mode = NightStatusMode.CLOSE;
                break;
            case 2:
                mode = NightStatusMode.OPEN;
                break;
        }
        // Any index other than 0, 1 or 2 leaves mode null, so nothing is sent and loading is not
        // shown.
        if (mode != null) {
            view.showLoading();
            model.chooseNightMode(mode);
        }
    }

    //开启/关闭
    public void onChecked(String operateType, boolean value) {
        // Loading stays visible until message 1001 arrives.
        view.showLoading();
        model.onOperate(operateType, ICameraFunc.OPERATE_TYPE.CHECK, value);
    }

    /**
     * The model is torn down through a BaseModel cast, which throws if it is not one, before the
     * base clears the handler.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

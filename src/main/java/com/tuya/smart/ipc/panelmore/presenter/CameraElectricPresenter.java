/*
 * Backs the battery settings screen, built around a low-power level. The get and set level methods
 * only read the value from the model or hand it a new one. getMinElectricTip and getMaxElectricTip
 * give the model's min and max tip values. putElectricLowPowerLevelValue shows loading and asks
 * the model to send the value. Message 1 then hides loading, refreshes the list and closes the
 * low-power dialog.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.panelmore.model.CameraElectricModel;
import com.tuya.smart.ipc.panelmore.model.ICameraElectricModel;
import com.tuya.smart.ipc.panelmore.view.ICameraElectricView;

public class CameraElectricPresenter extends BasePanelMorePresenter {

    private ICameraElectricView view;
    private ICameraElectricModel model2;

    public CameraElectricPresenter(Context context, ICameraElectricView view, String devicId) {
        super(context);
        model2 = new CameraElectricModel(context, mHandler, devicId);
        setmModel(model2);
        this.view = view;
        this.view.updateSettingList(model2.getListShowData());
    }

    public int getElectricLowPowerLevelValue() {
        return model2.getLowPowerLevelValue();
    }

    /**
     * No loading is shown here, and nothing is sent until putElectricLowPowerLevelValue runs.
     */
    public void setElectricLowPowerLevelValue(int value) {
        model2.setLowPowerLevelValue(value);
    }

    public int getMinElectricTip() {
        return model2.getMinElectricTip();
    }

    public int getMaxElectricTip() {
        return model2.getMaxElectricTip();
    }

    public void putElectricLowPowerLevelValue() {
        view.showLoading();
        model2.putElectricLowPowerLevelValue();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only code 1 is acted on; every code still reaches the base.
        switch (msg.what) {
            case 1:
                view.hideLoading();
                view.updateSettingList(model2.getListShowData());
                view.hideLowPowerDialog();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The model is torn down through its BaseModel type before the base clears the handler.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) model2).onDestroy();
        super.onDestroy();
    }
}

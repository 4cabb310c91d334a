/*
 * Manages the doorbell ring settings. When it is created it asks the model whether a ring exists
 * and shows the no-match view when the answer is 0. addRing and onChecked show loading before they
 * call the model. Every incoming message hides loading, and message 10001 also closes the screen.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.ipc.panelmore.model.CameraDoorBellRingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraDoorBellRingModel;
import com.tuya.smart.ipc.panelmore.view.ICameraDoorBellRingView;

public class CameraDoorBellRingPresenter extends BasePanelMorePresenter {

    private ICameraDoorBellRingModel model;
    private ICameraDoorBellRingView view;

    public CameraDoorBellRingPresenter(Context context, String id, ICameraDoorBellRingView view) {
        super(context);
        this.view = view;
        model = new CameraDoorBellRingModel(context, id, mHandler);
        setmModel(model);
        checkRingExist();
    }

    /**
     * Runs inside the constructor, so the view must be ready when the presenter is created.
     * Loading is hidden whatever the status.
     */
    private void checkRingExist(){
        int result = model.getRingExistStatus();
        view.hideLoading();
        if (result == 0) {
            view.showNoMatchRingView();
        }
    }

    //添加铃声
    public void addRing() {
        view.showLoading();
        model.addRing(DoorBellRingMode.MATCH);
    }

    //关闭/开启doorbell
    public void onChecked(String operateType, boolean value) {
        view.showLoading();
        model.onOperateCheck(operateType, value);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden before the code is checked, so any message ends it.
        view.hideLoading();
        if (msg.what == 10001) {
            view.exit();
        }
        return super.handleMessage(msg);
    }
}

/*
 * Connects the siren volume and duration controls to a CameraSirenAdjustModel that shares
 * mHandler. Each set call shows the loading view and passes the level to the model, and
 * handleMessage hides loading when code 17011 or 17012 arrives. The getters read the current
 * progress straight from the model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.panelmore.model.CameraSirenAdjustModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSirenAdjustModel;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraSirenAdjustPresenter extends BasePanelMorePresenter {
    private ICameraSirenAdjustModel sirenModel;
    private ICameraLoadView loadView;

    public CameraSirenAdjustPresenter(Context context, String devId, ICameraLoadView loadView) {
        super(context);
        sirenModel = new CameraSirenAdjustModel(context, devId, mHandler);
        this.loadView = loadView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 17011:
            case 17012:
                loadView.hideLoading();
                break;
        }
        return super.handleMessage(msg);
    }

    public int getSirenVolumeProgress() {
        return sirenModel.getSirenVolumeProgress();
    }

    /**
     * Loading stays visible until a 17011 or 17012 message reaches handleMessage.
     */
    public void setSirenVolumeProgress(int level) {
        loadView.showLoading();
        sirenModel.setSirenVolumeProgress(level);

    }

    public int getSirenDurationProgress() {
        return sirenModel.getSirenDurationProgress();
    }

    public void setSirenDurationProgress(int level) {
        loadView.showLoading();
        sirenModel.setSirenDurationProgress(level);
    }
}

/*
 * Presents the storage settings card of a sub-device: two requests go to the model, and their
 * replies arrive on mHandler and are passed to the view as integers.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;
import com.tuya.smart.ipc.station.model.CameraStationStorageModel;

/**
 * 子设备管理存储卡片属性
 */
public class CameraStationStorageManagePresenter extends BasePresenter {
    private CameraStationStorageContract.ICameraStationStorageModel model;
    private CameraStationStorageContract.ICameraStationStorageView view;

    public CameraStationStorageManagePresenter(Context context, String devId, CameraStationStorageContract.ICameraStationStorageView view) {
        super(context);
        this.view = view;
        // mHandler lets the model's replies reach handleMessage.
        model = new CameraStationStorageModel(context, devId, mHandler);
    }

    public void getStationStorageInfo() {
        model.getStorageInfo();
    }

    public void getCurStationStorage() {
        model.getCurStorage();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            // storage size received
            case CameraStationStorageModel.MSG_STATION_STORAGE_INFO_SUC:
                result = (Result) msg.obj;
                // A missing Result or a non-Integer value is sent to the view as -1, so -1 stands
                // for no value here.
                if (result != null && result.obj instanceof Integer) {
                    view.updateStorageView((int) result.obj);
                } else {
                    view.updateStorageView(-1);
                }
                break;
            // current storage received
            case CameraStationStorageModel.MSG_STATION_STORAGE_CUR_SET:
                result = (Result) msg.obj;
                // Same -1 fallback as for the storage size.
                if (result != null && result.obj instanceof Integer) {
                    view.updateStorageShow((int) result.obj);
                } else {
                    view.updateStorageShow(-1);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}

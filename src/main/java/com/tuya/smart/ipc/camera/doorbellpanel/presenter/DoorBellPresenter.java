/*
 * Backs a plain doorbell panel that shows a picture. The constructor finds the device by the
 * intent's "devId" extra in the TuyaHomeSdk cache and hands it, with mHandler, to DoorBellModel.
 * handleMessage passes picture results to the view: 1001 on success, 1002 on error. The is* checks
 * read the cached bean's UI name or UI type and return false when the bean is missing.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellView;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 普通门铃面板
 */
public class DoorBellPresenter extends BasePresenter {

    private IDoorBellView view;
    private IDoorBellModel model;
    protected String devId;
    private DeviceBean deviceBean;

    public DoorBellPresenter(Context context, Intent intent, IDoorBellView view) {
        super(context);
        devId = intent.getStringExtra("devId");
        // The bean is null when devId is not in the cache; the model is still built with it.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        model = new DoorBellModel(context, mHandler, deviceBean);
        this.view = view;
    }

    public boolean isToco() {
        return deviceBean != null && "TOSEECamera".equals(deviceBean.getUiName());
    }

    public boolean isRN() {
        // Each link of the chain is null-checked, so a missing product or UI info gives false.
        return deviceBean != null && deviceBean.getProductBean() != null && deviceBean.getProductBean().getUiInfo() != null
                && "RN".equals(deviceBean.getProductBean().getUiInfo().getType());
    }

    public boolean isCommonCameraBlack() {
        return deviceBean != null && "commonCamera2".equals(deviceBean.getUiName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 图片加载成功
            case 1001:
                handlePictureLoaded(msg);
                break;
            // 图片加载失败
            case 1002:
                handlePictureError(msg);
                break;
        }

        return super.handleMessage(msg);
    }

    private void handlePictureLoaded(Message msg) {
        Result result = (Result) msg.obj;
        // The Result payload is passed to the view as a String.
        view.loadPicture((String) result.getObj());
    }

    private void handlePictureError(Message msg) {
        Result result = (Result) msg.obj;
        String code = result.errorCode;
        // The error code is forwarded with a fixed status value of 2.
        view.errorPictureStatue(code, 2);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}

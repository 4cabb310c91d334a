/*
 * Connects the OTA view to an OTAUpdateModel for one device. Check, auto-check and update calls go
 * straight to the model, which reports back through messages on this presenter's handler.
 * handleMessage unpacks the Result in msg.obj for each code and calls the matching view method,
 * and a failed update also records a stat event. The model is destroyed with the presenter.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.firmware.model.IOTANewCallback;
import com.tuya.smart.panel.firmware.model.OTAUpdateModel;
import com.tuya.smart.statapi.StatService;

import java.util.List;

public class OTAPresenter extends BasePresenter implements IFirmwareUpgrade {

    private IOTANewCallback.IOTANewView view;
    private OTAUpdateModel model;
    private StatService statService;

    public OTAPresenter(Context context, IOTANewCallback.IOTANewView view, String devId) {
        super(context);
        this.view = view;
        // The model shares mHandler, so all of its results come back through handleMessage.
        model = new OTAUpdateModel(context, mHandler, devId);
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class. getName());
    }

    @Override
    public void autoCheck() {
        model.autoCheck();
    }

    @Override
    public void upgradeCheck() {
        model.updateCheck();
    }

    public void ota() {
        model.otaNow();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case OTAUpdateModel.UPDATE_FAILED:
                result = (Result) msg.obj;
                // onFailed takes the error text before the code, the reverse of onCheckInfoFailed
                // below.
                view.onFailed(-1, result.getError(), result.getErrorCode());
                if (statService != null) {
                    statService.event("187c5ca008c171ce05f2ad7c365c2b38");
                }
                break;

            case OTAUpdateModel.UPDATE_SUCCESS:
                // The object is the int type boxed in OTAUpdateModel.onSuccess.
                int type = (int) ((Result) msg.obj).getObj();
                view.onSuccess(type);
                break;
            case OTAUpdateModel.UPDATE_PROGRESS:
                int pro = (int) ((Result) msg.obj).getObj();
                // The view always gets 0 as the type because this Result holds only progress. The
                // bare progress message the model also sends has what 0, so it matches no case.
                view.onProgress(0, pro);
                break;
            case OTAUpdateModel.NEW_VERSION_FOUND:
                // This message carries a null object, so the list is read from the model instead.
                // It is the model's live list.
                List<UpgradeInfoBean> newVerList = model.getCheckResult();
                view.showOTAInfo(newVerList, true);
                break;

            case OTAUpdateModel.UPDATE_UPDATING:
                List<UpgradeInfoBean> updatingInfo = (List<UpgradeInfoBean>) ((Result) msg.obj).getObj();
                view.onUpdating(updatingInfo);
                break;

            case OTAUpdateModel.UPGRADE_CHECK_FAILED:
                result = (Result) msg.obj;
                view.onCheckInfoFailed(result.getErrorCode(), result.getError());
                break;

            case OTAUpdateModel.UPDATE_NO_UPDATE:
                List<UpgradeInfoBean> latestInfoList = (List<UpgradeInfoBean>) ((Result) msg.obj).getObj();
                view.showOTAInfo(latestInfoList, false);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}

package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.business.DevSyncControlBusiness;
import com.tuya.smart.panel.base.view.IDevSyncControl;

/**
 * Uses bare message codes: 0 for a list fetch failure, 1 for list success, 2 for an update failure
 * and 3 for update success. The handler must match these numbers.
 */
public class DevSyncControlModel extends BaseModel implements IDevSyncControl.IDevSyncControlModel {

    DevSyncControlBusiness syncControlBusiness = new DevSyncControlBusiness();
    public DevSyncControlModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        syncControlBusiness.onDestroy();
    }

    @Override
    public void getDevList(long groupId, String devId) {

        syncControlBusiness.getDeviceList(groupId, devId, new Business.ResultListener<DeviceSyncControlBean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceSyncControlBean deviceSyncControlBean, String apiName) {
                resultError(0, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceSyncControlBean deviceSyncControlBean, String apiName) {
                // The list bean is passed on as received, with no null check.
                resultSuccess(1, deviceSyncControlBean);
            }
        });
    }

    @Override
    public void updateSyncControlGroup(long groupId, String str, long controlId, long checkDevId) {

        syncControlBusiness.updateDeviceSynceControl(groupId, str, controlId, checkDevId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                resultError(2, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // Update success carries a null payload, so only the code 3 signals it.
                resultSuccess(3, null);
            }
        });
    }
}

/*
 * Fetches the devices of a sync-control group and moves devices between groups, passing results to
 * the handler under codes defined in DevSyncControlPresenter. Both calls go through one
 * DevSyncControlBusiness instance that is created with the model and released by onDestroy. The
 * model keeps no other state, so the two calls can be made in any order.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.business.DevSyncControlBusiness;
import com.tuya.smart.panel.base.presenter.DevSyncControlPresenter;
import com.tuya.smart.panel.base.view.IDevSyncControl;

/**
 * Reports under DevSyncControlPresenter's codes: SYNC_GET_DEV_LIST_ERR for a list fetch failure,
 * SYNC_GET_DEV_LIST_SUCC for list success, SYNC_CHANGE_GROUP_ERR for an update failure and
 * SYNC_CHANGE_GROUP_SUCC for update success.
 */
public class DevSyncControlModel extends BaseModel implements IDevSyncControl.IDevSyncControlModel {

    /**
     * Package-private and shared by both requests; onDestroy passes teardown to it.
     */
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
                resultError(DevSyncControlPresenter.SYNC_GET_DEV_LIST_ERR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceSyncControlBean deviceSyncControlBean, String apiName) {
                resultSuccess(DevSyncControlPresenter.SYNC_GET_DEV_LIST_SUCC, deviceSyncControlBean);
            }
        });
    }

    @Override
    public void updateSyncControlGroup(long groupId, String devIds, long fromMcId, long toMcId) {

        syncControlBusiness.updateDeviceSynceControl(groupId, devIds, fromMcId, toMcId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // A failure passes on the server's error code and message for the presenter to
                // handle.
                resultError(DevSyncControlPresenter.SYNC_CHANGE_GROUP_ERR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // Update success carries a null payload, so only the code signals it.
                resultSuccess(DevSyncControlPresenter.SYNC_CHANGE_GROUP_SUCC, null);
            }
        });
    }
}

/*
 * Loads, deletes and toggles alarm timers through a business object and reports the outcome of
 * each request to the presenter as a Message on the handler held by the base model. Each public
 * method starts one asynchronous request. Its listener forwards success or failure to a helper
 * that builds the message, so callers get no return value and must read results from the handler
 * by their what codes: 99 and 100 for refresh, 97 and 98 for delete, 95 and 96 for a status
 * change.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;

import java.util.ArrayList;

import unnamed.MessageFactory;

public class AlarmModel extends BaseModel implements IAlarmModel {

    /**
     * Created in the constructor and owned by this model, and onDestroy forwards to it, so it
     * lives as long as the model does.
     */
    private OldAlarmBussiness business;

    public AlarmModel(Context mContext, SafeHandler mHandler) {
        super(mContext, mHandler);
        business = new OldAlarmBussiness();
    }

    @Override
    public void refreshData(String devId) {
        // The devId goes straight into the request, and the resulting list arrives in the listener
        // rather than as a return value.
        business.getAlarmTimerList(devId, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> result, String apiName) {
                sendRefreshError(bizResponse, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> result, String apiName) {
                sendRefreshData(bizResponse, result, apiName);
            }

            public void sendRefreshError(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> result, String apiName) {
                // The failure message carries code 100 and is built by MessageFactory from the
                // response; the list passed to onFailure is dropped.
                Message msg = MessageFactory.createMessage(100, bizResponse);
                mHandler.sendMessage(msg);
            }

            public void sendRefreshData(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> result, String apiName) {
                // Success puts the list into the message's Bundle under key_refresh_data rather
                // than into obj, so the receiver must read it back by that key.
                Message msg = new Message();
                msg.what = 99;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("key_refresh_data", result);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void deleteTimer(final AlarmTimerBean timerBean) {
        // Only the timer's id is sent to the server; the bean itself is captured so the success
        // message can hand it back.
        business.removeAlarmTimer(timerBean.getId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                onRemoveError(bizResponse, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                onRemoveSuccess(bizResponse, result, apiName);
            }

            public void onRemoveError(BusinessResponse bizResponse, Boolean result, String apiName) {
                Message msg = MessageFactory.createMessage(98, bizResponse);
                mHandler.sendMessage(msg);
            }

            public void onRemoveSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                Message msg = new Message();
                msg.what = 97;
                // Returning the same bean object tells the handler which entry was removed.
                msg.obj = timerBean;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean timerBean, final int targetStatus) {
        business.updateAlarmTimerStatus(timerBean.getId(), targetStatus, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                onModifyError(bizResponse, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                onModifySuccess(bizResponse, result, apiName);
            }

            public void onModifyError(BusinessResponse bizResponse, Boolean result, String apiName) {
                // The bean is attached along with the response so the handler knows which timer
                // the error belongs to.
                Message msg = MessageFactory.createMessage(96, bizResponse, timerBean);
                mHandler.sendMessage(msg);
            }

            public void onModifySuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // The local status changes only when the server answers true, but code 95 is sent
                // either way. For example, targetStatus 0 with result false leaves the bean's
                // status as it was.
                if (result) {
                    timerBean.setStatus(targetStatus);
                }
                Message msg = MessageFactory.createMessage(95, timerBean);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Forwards teardown to the business object created in the constructor.
        business.onDestroy();
    }
}

/*
 * Implements the same alarm-list contract as the business-backed model, but goes through the home
 * SDK's timer manager and addresses timers by the gateway and device ids fixed at construction.
 * Results reach the presenter as Messages on the base model's handler using the same what codes:
 * 99 with a Bundle list for refresh, 100 with a Result on refresh failure, 97 and 98 for delete,
 * and 95 and 96 for a status change. SDK Timer objects are copied into AlarmTimerBean, so
 * receivers handle one bean type.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class DpAlarmModel extends BaseModel implements IAlarmModel {

    /**
     * Fixed at construction and sent with every timer-manager call.
     */
    private String gwId;
    private String devId;

    public DpAlarmModel(Context ctx, SafeHandler handler, String gwId, String devId) {
        super(ctx, handler);
        this.gwId = gwId;
        this.devId = devId;
    }

    @Override
    public void refreshData(String devId) {
        // The devId parameter is not read here; the request uses the id given to the constructor.
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(gwId, this.devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                ArrayList<AlarmTimerBean> dataList = new ArrayList<>();
                List<Timer> timerList = timerTask.getTimerList();
                // A null or empty timer list still produces an empty list and a code 99 message,
                // so the receiver sees zero timers rather than an error.
                if (timerList != null && !timerList.isEmpty()) {
                    for (int i = 0; i < timerList.size(); i++) {
                        Timer timer = timerList.get(i);
                        AlarmTimerBean alarmTimerBean = new AlarmTimerBean();
                        alarmTimerBean.setLoops(timer.getLoops());
                        alarmTimerBean.setValue(timer.getValue());
                        alarmTimerBean.setTime(timer.getTime());
                        alarmTimerBean.setStatus(timer.getStatus());
                        // The SDK timer id is stored in groupId, and delete and status change read
                        // it back from there.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        alarmTimerBean.setAliasName(timer.getRemark());
                        alarmTimerBean.setIsAppPush(timer.isAppPush());
                        dataList.add(alarmTimerBean);
                    }
                }
                Message msg = new Message();
                msg.what = 99;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("key_refresh_data", dataList);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // The error strings are wrapped in a Result placed in obj, while the success path
                // uses the Bundle.
                Result result = new Result();
                result.errorCode = errCode;
                result.error = errMsg;
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });

    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        // The timer is identified by the groupId that refresh copied from the SDK timer id.
        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(gwId, devId, alarmTimerBean.getGroupId(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                Message msg = MessageFactory.createMessage(97, alarmTimerBean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Message msg = MessageFactory.createMessage(98, errorCode, errorMsg);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        // A status of 1 is sent as true; any other value, such as 0, is sent as false.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(gwId, devId, alarmTimerBean.getGroupId(), status == 1, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                // The bean's status is set on every success callback, because this callback
                // carries no result flag to check.
                alarmTimerBean.setStatus(status);
                Message msg = MessageFactory.createMessage(95, alarmTimerBean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Message msg = MessageFactory.createMessage(96, errorCode, errorMsg, alarmTimerBean);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // nothing to clear
    }
}

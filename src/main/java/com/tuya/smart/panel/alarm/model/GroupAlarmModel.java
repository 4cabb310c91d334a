/*
 * Adapts a business object's group-timer requests to SDK-style callback interfaces. List, add and
 * update each start one asynchronous request and pass the outcome to the caller's listener, either
 * as onSuccess or as onError with the response's error code and message. Unlike the Message-based
 * models, it holds no handler. Each listener may be null, in which case the result is dropped, and
 * destory releases the business object.
 */
package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;

import unnamed.AlarmTimerBusiness;

public class GroupAlarmModel {

    /**
     * Created in the constructor and released in destory.
     */
    private AlarmTimerBusiness business;

    public GroupAlarmModel() {
        business = new AlarmTimerBusiness();
    }

    /**
     * On success the server's list is handed to the listener unchanged; on failure the listener
     * gets the response's error code and message.
     */
    public void getGroupAlarmList(long groupId, final IGetGroupAlarmCallback listener) {
        business.queryTimers(groupId, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> arrayList, String apiName) {
                notifyListError(bizResponse, arrayList, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> arrayList, String apiName) {
                notifyListSuccess(bizResponse, arrayList, apiName);
            }

            public void notifyListError(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> arrayList, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            public void notifyListSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> arrayList, String apiName) {
                if (listener != null) {
                    listener.onSuccess(arrayList);
                }
            }
        });
    }

    public void addGroupAlarm(long groupId, final AlarmTimerBean bean, final ICreateGroupAlarmCallback listener) {
        // The status is changed on the caller's bean before the request, so it stays 1 even if the
        // add fails.
        bean.setStatus(1); // 必是默认开启
        business.addTimer(groupId, bean, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Integer integer, String apiName) {
                notifyAddError(bizResponse, integer, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Integer integer, String apiName) {
                notifyAddSuccess(bizResponse, integer, apiName);
            }

            public void notifyAddError(BusinessResponse bizResponse, Integer integer, String apiName) {
                if (null != listener) {
                    listener.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            public void notifyAddSuccess(BusinessResponse bizResponse, Integer integer, String apiName) {
                // The returned Integer is stored as the bean's id before the listener runs, so the
                // listener already sees the bean carrying its new id.
                bean.setId(integer);
                if (null != listener) {
                    listener.onSuccess(integer);
                }
            }
        });
    }

    public void updateGroupAlarm(long groupId, final AlarmTimerBean bean, final IResultStatusCallback listener) {
        // A null bean skips the status change but is still passed to the request.
        if (bean != null) {
            bean.setStatus(1);
        }
        business.updateTimer(groupId, bean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                notifyUpdateError(bizResponse, aBoolean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                notifyUpdateSuccess(bizResponse, aBoolean, apiName);
            }

            public void notifyUpdateError(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (null != listener) {
                    listener.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            public void notifyUpdateSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (listener != null) {
                    // A success callback carrying false is reported as an error with the
                    // response's code and message, so the listener gets onSuccess only when the
                    // server returns true.
                    if (aBoolean) {
                        listener.onSuccess();
                    } else {
                        listener.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    public void destory() {
        // Forwards teardown to the business object created in the constructor.
        if (business != null) {
            business.onDestroy();
        }
    }
}

/*
 * Adds and edits alarm timers through a business object and checks whether a device supports timer
 * notifications. Add and edit report through Message objects on the base model's handler. On
 * success the message carries the submitted AlarmTimerBean under code 12. On failure it carries a
 * Result filled from the response's error code and message, under 13 for add or 15 for edit. The
 * notification check instead returns a lazy Observable that issues its own request for each
 * subscriber.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    /**
     * Owned by this model and released in onDestroy.
     */
    private OldAlarmBussiness business;

    public AlarmSettingModel(Context mContext, SafeHandler mHandler) {
        super(mContext, mHandler);
        business = new OldAlarmBussiness();
    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean wrapperBean) {
        // The listener is raw, so results arrive as Object and are cast to Integer before the
        // helpers receive them.
        business.addAlarmTimer(wrapperBean.getGwId(), wrapperBean.getDevId(), wrapperBean.getAlarmTimerBean(), new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object result, String apiName) {
                sendAddError(bizResponse, (Integer) result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object result, String apiName) {
                sendAddSuccess(bizResponse, (Integer) result, apiName);
            }

            public void sendAddError(BusinessResponse bizResponse, Integer result, String apiName) {
                // The error details are copied out of the network response into a Result, so the
                // handler receives a plain object.
                Result errorResult = new Result();
                errorResult.errorCode = bizResponse.getErrorCode();
                errorResult.error = bizResponse.getErrorMsg();
                Message msg = new Message();
                msg.what = 13;
                msg.obj = errorResult;
                mHandler.sendMessage(msg);
            }

            public void sendAddSuccess(BusinessResponse bizResponse, Integer result, String apiName) {
                L.d("AlarmSettingMedel", "addTimer onSuccess");
                Message msg = new Message();
                msg.what = 12;
                // The success message returns the bean from the wrapper, which is the one that was
                // sent, not data read back from the server.
                msg.obj = wrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean wrapperBean) {
        final AlarmTimerBean alarmTimerBean = wrapperBean.getAlarmTimerBean();
        // The status is set before the request, so the bean stays switched on locally even if the
        // update then fails.
        if (alarmTimerBean != null) {
            // an edited timer is always switched on
            alarmTimerBean.setStatus(1);
        }
        business.updateAlarmTimer(wrapperBean.getGwId(), wrapperBean.getDevId(), wrapperBean.getAlarmTimerBean(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                onEditError(bizResponse, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                onEditSuccess(bizResponse, result, apiName);
            }

            public void onEditError(BusinessResponse bizResponse, Boolean result, String apiName) {
                // This uses the same Result mapping as add, but under code 15, so the handler can
                // tell an edit failure from an add failure.
                Result errorResult = new Result();
                errorResult.errorCode = bizResponse.getErrorCode();
                errorResult.error = bizResponse.getErrorMsg();
                Message msg = new Message();
                msg.what = 15;
                msg.obj = errorResult;
                mHandler.sendMessage(msg);
            }

            public void onEditSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                Message msg = new Message();
                // Edit success reuses code 12, the add-success code, so the handler treats both
                // the same way.
                msg.what = 12;
                msg.obj = wrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public Observable<Boolean> getIsSupportNotifition(final String devId) {
        // Nothing runs until a subscription is made. subscribeOn(io) runs the request setup on an
        // I/O thread, and observeOn(main) delivers the value or error on the Android main thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Both callbacks end in either a value or an error. Only a success callback with a
                // successful response emits the Boolean.
                business.isSupportTimerNotice(devId, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                        handleSupportError(bizResponse, result, apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                        handleSupportResult(bizResponse, result, apiName);
                    }

                    public void handleSupportError(BusinessResponse bizResponse, Boolean result, String apiName) {
                        // The error carries no message or cause, so subscribers cannot learn the
                        // failure reason from it.
                        emitter.onError(new Throwable());
                    }

                    public void handleSupportResult(BusinessResponse bizResponse, Boolean result, String apiName) {
                        // Reaching onSuccess is not enough: the response's own success flag
                        // decides between emitting the Boolean and raising an error.
                        if (bizResponse.isSuccess()) {
                            emitter.onNext(result);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public void onDestroy() {
        // Releases the business object created in the constructor.
        business.onDestroy();
    }
}

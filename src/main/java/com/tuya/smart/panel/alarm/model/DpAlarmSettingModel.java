/*
 * Adds and edits data-point timers through the home SDK timer manager and checks notification
 * support through a business object. Before each add or edit, isGroupAbsent decides whether the
 * target id is a plain device or a known group. Devices get the call variant that also sends the
 * app-push flag and alias, while groups get the shorter call. Results go to the base model's
 * handler as Messages. Success codes differ by path (12 for add, 16 for group add, 14 for edit, 17
 * for group edit), while failures share 13 for add and 15 for edit, each with a Result holding the
 * SDK's error strings.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.bean.DpTimerBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    /**
     * The gateway id is fixed at construction and passed to every timer-manager call; the device
     * or group id comes from each wrapper.
     */
    private String gwId;
    /**
     * Used only by getIsSupportNotifition.
     */
    private final OldAlarmBussiness business;

    public DpAlarmSettingModel(Context ctx, SafeHandler handler, String gwId) {
        super(ctx, handler);
        this.gwId = gwId;
        business = new OldAlarmBussiness();
    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean wrapperBean) {
        final AlarmTimerBean alarmTimerBean = wrapperBean.getAlarmTimerBean();
        // The bean's value is JSON text of data points, parsed into a map because the add calls
        // take the dps as a map. For example, {"1":true} becomes a map with key "1" mapped to
        // true.
        Map<String, Object> dps = JSON.parseObject(alarmTimerBean.getValue(), Map.class);
        // When no group matches, the id is treated as a device, and a non-numeric id takes this
        // path too. The device call also sends isAppPush and the alias name, while the group call
        // in the else branch sends only loops, dps and time.
        if (isGroupAbsent(wrapperBean.getDevId())) {
            // 普通添加
            TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(gwId, wrapperBean.getDevId(), alarmTimerBean.getLoops(), dps, alarmTimerBean.getTime(), alarmTimerBean.isIsAppPush(), alarmTimerBean.getAliasName(), new IResultStatusCallback() {
                @Override
                public void onSuccess() {
                    Message msg = new Message();
                    msg.what = 12;
                    // A device add reports success under 12 and returns the submitted bean.
                    msg.obj = wrapperBean.getAlarmTimerBean();
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    Result result = new Result();
                    result.errorCode = errorCode;
                    result.error = errorMsg;
                    Message msg = new Message();
                    msg.what = 13;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            // 群添加
            TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(gwId, wrapperBean.getDevId(), alarmTimerBean.getLoops(), dps, alarmTimerBean.getTime(), new IResultStatusCallback() {
                @Override
                public void onSuccess() {
                    Message msg = new Message();
                    // A group add reports success under 16 instead of 12, so the handler can tell
                    // the two apart; failure still uses 13.
                    msg.what = 16;
                    msg.obj = wrapperBean.getAlarmTimerBean();
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    Result result = new Result();
                    result.errorCode = errorCode;
                    result.error = errorMsg;
                    Message msg = new Message();
                    msg.what = 13;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            });
        }

    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean wrapperBean) {
        final AlarmTimerBean alarmTimerBean = wrapperBean.getAlarmTimerBean();
        // Edit sends the dps and time serialized as a JSON array holding one DpTimerBean, whereas
        // add passes the dps map and the time as separate arguments.
        List<DpTimerBean> dpTimerBeans = new ArrayList<>();
        DpTimerBean dpTimerBean = new DpTimerBean();
        dpTimerBean.setDps(JSONObject.parseObject(alarmTimerBean.getValue()));
        dpTimerBean.setTime(alarmTimerBean.getTime());
        dpTimerBeans.add(dpTimerBean);
        // This is the same device-or-group decision as in add; the timer is identified by the
        // groupId carried on the bean.
        if (isGroupAbsent(wrapperBean.getDevId())) {
            //普通更新
            TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(gwId, wrapperBean.getDevId(), alarmTimerBean.getGroupId(), alarmTimerBean.getLoops(), JSON.toJSONString(dpTimerBeans), alarmTimerBean.isIsAppPush(), alarmTimerBean.getAliasName(), new IResultStatusCallback() {
                @Override
                public void onSuccess() {
                    Message msg = new Message();
                    // Device edits succeed with 14 and group edits with 17; both fail with 15.
                    msg.what = 14;
                    msg.obj = wrapperBean.getAlarmTimerBean();
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    Result result = new Result();
                    result.errorCode = errorCode;
                    result.error = errorMsg;
                    Message msg = new Message();
                    msg.what = 15;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            // The group variant leaves out the app-push flag and the alias name.
            TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(gwId, wrapperBean.getDevId(), alarmTimerBean.getGroupId(), alarmTimerBean.getLoops(), JSON.toJSONString(dpTimerBeans), new IResultStatusCallback() {
                @Override
                public void onSuccess() {
                    Message msg = new Message();
                    msg.what = 17;
                    msg.obj = wrapperBean.getAlarmTimerBean();
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    Result result = new Result();
                    result.errorCode = errorCode;
                    result.error = errorMsg;
                    Message msg = new Message();
                    msg.what = 15;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }

            });
        }
    }

    @Override
    public Observable<Boolean> getIsSupportNotifition(final String devId) {
        // This behaves the same as the business-backed settings model: nothing runs until a
        // subscription is made, the request starts on an I/O thread, and the result is observed on
        // the main thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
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
                        // Any failure becomes a Throwable with no message.
                        emitter.onError(new Throwable());
                    }

                    public void handleSupportResult(BusinessResponse bizResponse, Boolean result, String apiName) {
                        // An onSuccess call whose response reports failure is still turned into an
                        // error.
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
        // nothing to clear
    }

    /**
     * Returns true when the id is not a known group, including when it cannot be parsed as a long.
     * For "1024" with a group bean stored under 1024 it returns false. For "abc" the parse throws,
     * the error is logged, and true is returned.
     */
    private boolean isGroupAbsent(String devId) {
        try {
            // The id is looked up as a group id; a numeric id that matches no group gives null and
            // counts as absent.
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(devId));
            return groupBean == null ? true : false;
        } catch (NumberFormatException e) {
            L.e("DpAlarmSetting", "String to Long failed");
        }
        return true;
    }
}

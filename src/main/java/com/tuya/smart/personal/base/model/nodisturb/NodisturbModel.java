/*
 * Wraps NoDisturbBusiness requests for do-not-disturb schedules, the global do-not-disturb switch
 * and the device list, and turns each async reply into a message sent through BaseModel's
 * resultSuccess or resultError with one of the WHAT_ codes below. Callers invoke a request method
 * and then wait for the matching code on the SafeHandler given to the constructor; nothing is
 * returned directly. The business object is created in the constructor and released by onDestroy,
 * and every request method does nothing while it is null. Only the add and edit requests report
 * failures; the other failures post no message.
 */
package com.tuya.smart.personal.base.model.nodisturb;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.bean.nodisturb.NodisturbDevicesBean;
import com.tuya.smart.personal.base.business.NoDisturbBusiness;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class NodisturbModel extends BaseModel implements INoDisturbModel {

    /**
     * Message codes sent to the handler. The hundreds digit groups a request (1xx status read, 2xx
     * device list, 3xx add, 4xx list, 5xx remove, 6xx update, 7xx status write), and a trailing 2
     * marks that request's failure.
     */
    public static final int WHAT_GET_NODISTURB_STATUS_OK = 101;

    public static final int WHAT_GET_NODISTURB_DEVICES_OK = 201;

    public static final int WHAT_ADD_NODISTURB_ALARM_OK = 301;

    public static final int WHAT_ADD_NODISTURB_ALARM_FAIL = 302;

    public static final int WHAT_GET_NODISTURB_LIST_OK = 401;

    public static final int WHAT_REMOVE_NODISTURB_OK = 501;

    public static final int WHAT_UPDATE_NODISTURB_OK = 601;

    public static final int WHAT_UPDATE_NODISTURB_FAIL = 602;

    public static final int WHAT_SET_NODISTURB_STATUS_OK = 701;


    /**
     * Created once by initBusiness from the constructor and never reassigned here, so the null
     * checks in the request methods pass for the model's lifetime.
     */
    private NoDisturbBusiness business;

    private boolean debug = false;

    private Context context;

    /**
     * The model keeps its own reference to context for use inside the reply callbacks, while the
     * handler is handed to BaseModel.
     */
    public NodisturbModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.context = context;
        initBusiness();
    }

    private void initBusiness() {
        business = new NoDisturbBusiness();
    }


    /**
     * Teardown is delegated to the business object, which is the only resource this model creates.
     */
    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }


    /**
     * The fetched schedule list is posted as-is under WHAT_GET_NODISTURB_LIST_OK. A failed fetch
     * posts nothing, so a caller waiting for a refresh receives no message.
     */
    @Override
    public void getNodisturbList() {
        if (business != null) {
            business.getNodisturbList(new Business.ResultListener<ArrayList<DeviceAlarmNotDisturbVO>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceAlarmNotDisturbVO> list, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "refreshList onFailure");
                    }

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceAlarmNotDisturbVO> list, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "refreshList onSuccess:");
                    }

                    resultSuccess(WHAT_GET_NODISTURB_LIST_OK, list);
                }

            });
        }
    }

    /**
     * nodeId selects the schedule entry to delete. On success the server's Boolean is posted
     * unchanged, so a false value still arrives under WHAT_REMOVE_NODISTURB_OK and the receiver
     * must read it.
     */
    @Override
    public void removeNodisturb(long nodeId) {
        if (business != null) {
            business.removeNodisturbList(nodeId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "removeNodisturbList onFailure:");
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "removeNodisturbList onSuccess:");
                    }
                    resultSuccess(WHAT_REMOVE_NODISTURB_OK, aBoolean);
                }

            });
        }
    }

    /**
     * The whole edited schedule is sent for nodeId. On failure WHAT_UPDATE_NODISTURB_FAIL carries
     * the error code and message taken from bizResponse, not the errorMsg argument.
     */
    @Override
    public void editNodisturbAlarm(long nodeId, String startTime, String endTime, String aliasName, String repeat) {
        if (business != null) {
            business.editNodisturbAlarm(nodeId, startTime, endTime, aliasName, repeat, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "editNodisturbAlarm onFailure:");
                    }
                    resultError(WHAT_UPDATE_NODISTURB_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "editNodisturbAlarm onSuccess:");
                    }

                    resultSuccess(WHAT_UPDATE_NODISTURB_OK, aBoolean);
                }
            });
        }
    }

    /**
     * Sets the global do-not-disturb switch. A success message carries the requested status rather
     * than the reply, and is sent only when the reply is true. For example, status=true with reply
     * true posts WHAT_SET_NODISTURB_STATUS_OK with true, while reply false or a failure posts
     * nothing.
     */
    @Override
    public void nodisturbSetting(boolean status) {
        if (business != null) {
            business.noDisturbSetting(status, new Business.ResultListener<Boolean>() {
                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean isSuccess, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + isSuccess);
                    }

                    if (isSuccess) {
                        resultSuccess(WHAT_SET_NODISTURB_STATUS_OK, status);
                    }

                }

                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean isSuccess, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "noDisturbSetting onFailure");
                    }
                }
            });
        }
    }

    /**
     * The reply Boolean is the switch state itself and is posted unchanged under
     * WHAT_GET_NODISTURB_STATUS_OK. A failure posts nothing.
     */
    @Override
    public void getNoDisturbStatus() {
        if (business != null) {
            business.noDisturbStatus(new Business.ResultListener<Boolean>() {

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean isSuccess, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + isSuccess);
                    }
                    resultSuccess(WHAT_GET_NODISTURB_STATUS_OK, isSuccess);
                }

                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean isSuccess, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "noDisturbStatus onFailure");
                    }
                }
            });
        }
    }

    /**
     * The device list from the reply is posted under WHAT_GET_NODISTURB_DEVICES_OK, and a failure
     * posts nothing.
     */
    @Override
    public void getNoDisturbDeviceList() {
        if (business != null) {
            business.noDisturbDeviceList(new Business.ResultListener<ArrayList<NodisturbDevicesBean>>() {

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<NodisturbDevicesBean> noDisturbDevicesBeans, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "noDisturbDeviceList onSuccess");
                    }
                    resultSuccess(WHAT_GET_NODISTURB_DEVICES_OK, noDisturbDevicesBeans);
                }

                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<NodisturbDevicesBean> noDisturbDevicesBeans, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "noDisturbDeviceList onFailure");
                    }
                }
            });
        }
    }

    /**
     * devs is passed through as one string, so any combining of several devices happens before
     * this call. Success posts the reply's Long under WHAT_ADD_NODISTURB_ALARM_OK. Failure posts
     * WHAT_ADD_NODISTURB_ALARM_FAIL with bizResponse's error code and message.
     */
    @Override
    public void noDisturbAddAlarm(String startTime, String endTime, String aliasName, String devs) {
        if (business != null) {
            business.noDisturbAddAlarm(startTime, endTime, aliasName, devs, new Business.ResultListener<Long>() {

                @Override
                public void onSuccess(BusinessResponse bizResponse, Long aLong, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "noDisturbAddAlarm onSuccess");
                    }
                    resultSuccess(WHAT_ADD_NODISTURB_ALARM_OK, aLong);
                }

                @Override
                public void onFailure(BusinessResponse bizResponse, Long aLong, String errorMsg) {
                    if (debug) {
                        ToastUtil.shortToast(context, "noDisturbAddAlarm onFailure");
                    }
                    resultError(WHAT_ADD_NODISTURB_ALARM_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            });
        }
    }
}

/*
 * Bridges the share screens to the home SDK's device-share instance and to ShareBusiness, turning
 * each async result into a Message on the handler given to the constructor. Successful calls post
 * one of the WHAT_*_SUCCESS codes and failures post WHAT_ERROR. The add operations instead post
 * WHAT_USER_DIFFIENT_COUNTRY when the error code equals ERROR_USER_DIFFIENT_COUNTRY, packing the
 * account and the first device id or the group id into the Result. The presenter owning the
 * handler switches on these codes, so they must stay distinct.
 */
package com.tuya.smart.sharedevice.model;

import android.content.Context;
import android.os.Message;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;
import com.tuya.smart.sharedevice.business.ShareBusiness;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;

import java.util.List;

public class SharedModel extends BaseModel implements ISharedModel {

    /**
     * Handler message codes. 41 sits outside the 48–53 run, but receivers only switch on the
     * value, so distinctness is what matters.
     */
    public static final int WHAT_ADD_SENT_SUCCESS = 48;
    public static final int WHAT_REMOVE_SENT_SUCCESS = 49;
    public static final int WHAT_GET_SENT_LIST_SUCCESS = 50;

    public static final int WHAT_GET_RECEIVED_LIST_SUCCESS = 51;
    public static final int WHAT_UPDATE_NICKNAME_SUCCESS = 52;
    public static final int WHAT_ADD_USER_SHARE_SUCCESS = 41;
    public static final int WHAT_SHARE_DEV_TO_USER_SUCCESS = 53;

    /**
     * Failure codes are negative; WHAT_USER_DIFFIENT_COUNTRY carries a Result whose obj is
     * account&id, which the presenter splits.
     */
    public static final int WHAT_ERROR = -30;
    public static final int WHAT_USER_DIFFIENT_COUNTRY = -31;
    /**
     * Server error code that each add callback compares against errorCode to pick the
     * different-country branch.
     */
    public static final String ERROR_USER_DIFFIENT_COUNTRY = "USER_DIFFIENT_COUNTRY_URL";

    public SharedModel(Context context, SafeHandler handler) {
        super(context, handler);

    }


    /**
     * Left empty: calling it sends no request and posts no message.
     */
    @Override
    public void addMember(String devid, String member, String groupid, String autoShare) {

    }

    @Override
    public void removeMember(String memberId) {
        // An empty id returns without posting any message; otherwise the string must parse as a
        // long share id.
        if (memberId.isEmpty()) {
            return;
        }
        long shareId = Long.parseLong(memberId);
        TuyaHomeSdk.getDeviceShareInstance().removeUserShare(shareId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                // Carries no payload, only the code, via sendWhatMessage.
                sendWhatMessage(WHAT_REMOVE_SENT_SUCCESS);
            }
        });
    }

    @Override
    public void getSentList() {
        // The sent list is scoped to the home currently held by DeviceInfoUtil.
        long homeId = DeviceInfoUtil.getInstance().getHomeId();
        TuyaHomeSdk.getDeviceShareInstance().queryUserShareList(homeId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                notifySuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }

            // Helper on the anonymous callback, reached only from onSuccess; it passes the list to
            // resultSuccess under WHAT_GET_SENT_LIST_SUCCESS.
            public void notifySuccess(List<SharedUserInfoBean> result) {
                resultSuccess(WHAT_GET_SENT_LIST_SUCCESS, result);
            }
        });
    }

    @Override
    public void getReceivedList() {
        // Received shares need no home id, unlike getSentList.
        TuyaHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                notifySuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }

            public void notifySuccess(List<SharedUserInfoBean> result) {
                resultSuccess(WHAT_GET_RECEIVED_LIST_SUCCESS, result);
            }
        });

    }

    @Override
    public void updateName(long uid, String newName) {
        // uid selects the received share to rename; success posts only the code, with no updated
        // bean.
        TuyaHomeSdk.getDeviceShareInstance().renameReceivedShareNickname(uid, newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                sendWhatMessage(WHAT_UPDATE_NICKNAME_SUCCESS);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Wraps devIds in a ShareIdBean and sends autoSharing as given;
     * AddNewPersonSharePresenter.addShare passes false.
     */
    @Override
    public void addUserShare(long homeId, String countryCode, final String userAccount, final List<String> devIds, boolean autoSharing) {
        final ShareIdBean shareIdBean = new ShareIdBean();
        shareIdBean.setDevIds(devIds);
        TuyaHomeSdk.getDeviceShareInstance().addShare(homeId, countryCode, userAccount, shareIdBean, autoSharing, new ITuyaResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean result) {
                notifySuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A different-country error is posted straight to mHandler with a Result whose obj
                // is userAccount&firstDevId. For example, acct with [dev1, dev2] gives
                // "acct&dev1", which the presenter splits back on &. Any other code goes through
                // resultError.
                if(ERROR_USER_DIFFIENT_COUNTRY.equals(errorCode)){
                    Message message = mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                    Result result = new Result(errorCode, errorMessage);
                    result.obj = userAccount + "&" + devIds.get(0);
                    message.obj = result;
                    mHandler.sendMessage(message);
                }else {
                    resultError(WHAT_ERROR, errorCode, errorMessage);
                }
            }

            public void notifySuccess(SharedUserInfoBean result) {
                resultSuccess(WHAT_ADD_USER_SHARE_SUCCESS, result);
            }
        });
    }


    /**
     * Posts a bare code with no obj, and does nothing when the handler is null.
     */
    protected void sendWhatMessage(int what) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Follows the same empty-id and parse rules as removeMember, but removes a share this user
     * received. Success reuses WHAT_REMOVE_SENT_SUCCESS, so a handler cannot tell the two removals
     * apart by code.
     */
    public void removeReceiveMember(String memberId) {
        if (memberId.isEmpty()) {
            return;
        }
        long shareId = Long.parseLong(memberId);
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedUserShare(shareId, new IResultCallback() {

            @Override
            public void onSuccess() {
                sendWhatMessage(WHAT_REMOVE_SENT_SUCCESS);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_ERROR, errorCode, errorMsg);
            }
        });

    }

    /**
     * Shares devIds with userAccount via addShareWithHomeId, passing uid as the home id. Error
     * handling mirrors addUserShare, but success posts WHAT_SHARE_DEV_TO_USER_SUCCESS instead of
     * WHAT_ADD_USER_SHARE_SUCCESS.
     */
    public void addDevsToMember(long uid, String countryCode, final String userAccount, final List<String> devIds) {
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(uid, countryCode, userAccount, devIds, new ITuyaResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean result) {
                notifySuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if(ERROR_USER_DIFFIENT_COUNTRY.equals(errorCode)){
                    Message message = mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                    Result result = new Result(errorCode, errorMessage);
                    result.obj = userAccount + "&" + devIds.get(0);
                    message.obj = result;
                    mHandler.sendMessage(message);
                }else {
                    resultError(WHAT_ERROR, errorCode, errorMessage);
                }
            }

            public void notifySuccess(SharedUserInfoBean result) {
                resultSuccess(WHAT_SHARE_DEV_TO_USER_SUCCESS, result);
            }

        });
    }

    /**
     * Goes through ShareBusiness rather than the SDK, with uid becoming groupId in the request;
     * both outcomes are routed through the helpers below.
     */
    public void addGroupToMember(long uid, String countryCode, final String userAccount, final long devGroupId) {
        new ShareBusiness().addShareUserForGroup(uid, countryCode, userAccount, devGroupId, new Business.ResultListener<DevShareUserBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevShareUserBean apiResult, String apiName) {
                showFailure(bizResponse, apiResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevShareUserBean apiResult, String apiName) {
                showSuccess(bizResponse, apiResult, apiName);
            }


            public void showFailure(BusinessResponse bizResponse, DevShareUserBean apiResult, String apiName) {
                // The error code is read from the BusinessResponse, and the Result obj is
                // userAccount&devGroupId. The presenter's params[1] is therefore a group id here,
                // e.g. "acct&42".
                if(ERROR_USER_DIFFIENT_COUNTRY.equals(bizResponse.getErrorCode())){
                    Message message = mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                    Result result = new Result(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    result.obj = userAccount + "&" + devGroupId;
                    message.obj = result;
                    mHandler.sendMessage(message);
                }else {
                    resultError(WHAT_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            public void showSuccess(BusinessResponse bizResponse, DevShareUserBean apiResult, String apiName) {
                // Uses the same success code as addDevsToMember, so the presenter finishes the
                // screen in both cases.
                resultSuccess(WHAT_SHARE_DEV_TO_USER_SUCCESS, apiResult);
            }

        });
    }

}

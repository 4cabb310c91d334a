/*
 * Sends both requests through one Business instance and reports each outcome to the base model
 * with a what code. tokenLogin needs the user's session and reports failure with the cloud's
 * error. getInfo never reports an error: a failed or empty lookup is reported as a success with
 * what 6 and no name. onDestroy passes the teardown to the shared Business.
 */
package com.tuya.smart.login.base.global;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.model.IQRCodeModel;

/**
 * Log-in of another device by the QR code it shows: the logged-in user authorizes the code's token
 * (5, or 4 with the error); the device's app name is looked up (7, or 6 when unknown).
 */
public class QRCodeLoginModel extends BaseModel implements IQRCodeModel {
    public static final String API_TOKEN_AUTHORIZE = "tuya.m.user.qrcode.token.authorize";
    public static final String API_DEVICE_INFO = "tuya.m.user.qrcode.device.info.get";
    public static final int WHAT_LOGIN_FAILED = 4;
    public static final int WHAT_LOGIN_SUCCESS = 5;
    public static final int WHAT_INFO_UNKNOWN = 6;
    public static final int WHAT_INFO = 7;

    /**
     * Shared by both requests and torn down in onDestroy.
     */
    private final Business business = new Business();

    public QRCodeLoginModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /** The token is the code's "token" parameter, else its last path part. */
    @Override
    public void tokenLogin(String qrUrl) {
        // Example: a code whose URL has ?token=xyz gives xyz; one without that parameter, ending
        // in the path part abc, gives abc.
        Uri uri = Uri.parse(qrUrl);
        String token = uri.getQueryParameter("token");
        // TextUtils.isEmpty catches both a missing parameter (null) and an empty one.
        if (TextUtils.isEmpty(token)) {
            token = uri.getLastPathSegment();
        }
        ApiParams params = new ApiParams(API_TOKEN_AUTHORIZE, "1.0");
        // Authorizing acts for the logged-in user, so it needs the session; getInfo leaves this
        // flag at its default.
        params.setSessionRequire(true);
        params.putPostData("token", token);
        // No result class is given: only whether the call succeeded is used.
        business.asyncRequest(params, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object result, String apiName) {
                // The cloud's error code and message reach the caller with what 4.
                resultError(WHAT_LOGIN_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object result, String apiName) {
                // No payload: what 5 alone tells the caller the token was authorized.
                resultSuccess(WHAT_LOGIN_SUCCESS, null);
            }
        });
    }

    @Override
    public void getInfo(String deviceId) {
        ApiParams params = new ApiParams(API_DEVICE_INFO, "1.0");
        params.putPostData("deviceId", deviceId);
        // The body is parsed as a JSONObject so that appName can be read from it.
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject info, String apiName) {
                // A failed lookup is treated like an unknown app, as a success with what 6, so the
                // screen still gets an answer.
                resultSuccess(WHAT_INFO_UNKNOWN, null);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject info, String apiName) {
                // A null body and a missing or empty appName both count as unknown; otherwise the
                // name goes out with what 7.
                if (info == null || TextUtils.isEmpty(info.getString("appName"))) {
                    resultSuccess(WHAT_INFO_UNKNOWN, null);
                } else {
                    resultSuccess(WHAT_INFO, info.getString("appName"));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Tears down the shared Business used by both requests.
        business.onDestroy();
    }
}

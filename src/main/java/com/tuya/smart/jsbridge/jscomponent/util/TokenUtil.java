/*
 * Keeps a web token and its save time in secure preferences and fetches a fresh token for the JS
 * bridge. saveToken writes the token under a fixed key and the current time under the token
 * itself; checkTokenValidated reads both back to decide whether the token is still fresh, and
 * clean wipes the store. requestToken calls the token API and answers the bridge handler with
 * either a success payload or an error object.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import wendu.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.SecuritySharePreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public class TokenUtil {
    public static final String H5_CONTAINER = "h5_container";
    public static final String WEB_TOKEN_KEY = "web_token_key";


    public static boolean checkTokenValidated() {
        SecuritySharePreferencesUtil securitySharePreferencesUtil = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);
        String currTokenKey = securitySharePreferencesUtil.getStringValue(WEB_TOKEN_KEY, "");
        // The save time is stored under the token string, so this finds the time of the latest
        // saveToken; with no saved time it falls back to 0, which makes the duration the whole
        // epoch time and fails the check.
        long saveTime = securitySharePreferencesUtil.getLongValue(currTokenKey,0);
        long duration = System.currentTimeMillis() - saveTime;
        boolean isOpenNew = AppInfoUtil.isOpen();
        // When AppInfoUtil.isOpen() is true, the limit is fixed at 15 minutes (900000 ms);
        // otherwise it comes from hybrid config in seconds, defaulting to 900. For example, a
        // token saved 10 minutes ago gives 600000 < 900000 and is valid.
        if(isOpenNew){
            return duration < 1000 * 60 * 15;
        }else {
            if(!TextUtils.isEmpty(currTokenKey)){
                long tokenExpireTime = TuyaConfig.path("tuyaclient:hybrid:config").valueLong("tokenExpireTime",60 * 15);
                return duration < tokenExpireTime * 1000;
            }
            return false;
        }
    }

    public static void saveToken(String token){
        if(!TextUtils.isEmpty(token)){
            SecuritySharePreferencesUtil securitySharePreferencesUtil = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);
            securitySharePreferencesUtil.putStringValue(WEB_TOKEN_KEY, token);
            // Every saved token adds its own timestamp entry, and old entries stay until clean()
            // clears the store.
            securitySharePreferencesUtil.putLongValue(token, System.currentTimeMillis());
        }
    }

    public static void clean(){
        SecuritySharePreferencesUtil securitySharePreferencesUtil = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);
        securitySharePreferencesUtil.clear();
    }

    public static void requestToken(BrowserBusiness browserBusiness, final CompletionHandler<Object> handler, final boolean useMap){
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                ErrorResponseData errorResponseData = new ErrorResponseData();
                errorResponseData.setErrorCode(ErrorResponseData.REQUEST_SERVER_FAIL);
                errorResponseData.setErrorMsg(bizResponse.getErrorMsg());
                // The failure reply is a JSON string, while the success branches pass the fastjson
                // object returned by JSON.toJSON.
                handler.complete(JSONObject.toJSONString(errorResponseData));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                if(result == null){
                    ErrorResponseData data = new ErrorResponseData();
                    data.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                    data.setErrorMsg(bizResponse.getErrorMsg());
                    handler.complete(JSON.toJSON(data));
                    return;
                }
                String token = result.getString("token");
                if(token != null){
                    ResponseData data = new ResponseData();
                    data.setSuccess(true);
                    if(useMap){
                        Map<String, String> temData = new HashMap<>();
                        temData.put("token", token);
                        data.setData(temData);
                        // With useMap, the payload is {token: ...} and its JSON text is wrapped in
                        // a JSON.stringify(...) expression string; otherwise data is the bare
                        // token.
                        handler.complete(String.format("JSON.stringify(%s)",JSON.toJSON(data)));
                    }else {
                        data.setData(token);
                        handler.complete(JSON.toJSON(data));
                    }

                }else{
                    ErrorResponseData data = new ErrorResponseData();
                    data.setSuccess(false);
                    data.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                    data.setErrorMsg("");
                    handler.complete(JSON.toJSON(data));
                }
            }
        });
    }

}

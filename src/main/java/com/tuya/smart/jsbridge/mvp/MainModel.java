/*
 * Fetches the domain whitelist and a web token, and reports each result as a message with one of
 * the WHAT_MSG codes, which MainPresenter.handleMessage consumes. The whitelist is cached in
 * shared preferences and passed to Constants after each fetch, and the token is turned into a map
 * of header values for the page.
 */
package com.tuya.smart.jsbridge.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MainModel extends BaseModel {

    private BrowserBusiness browserBusiness;

    /**
     * These message codes are sent through resultSuccess and resultError, and the presenter
     * switches on them.
     */
    public final static int WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS = 1;
    public final static int WHAT_MSG_TO_LOAD_WHITELIST_FIALED = 2;
    public final static int WHAT_MSG_GET_TOKEN_SUCCESS = 3;
    public final static int WHAT_MSG_GET_TOKEN_FIALED = 4;

    public MainModel(Context context,SafeHandler safeHandler) {
        super(context, safeHandler);
        browserBusiness = new BrowserBusiness();
    }

    public void requestWhiteList(boolean firstLoad) {
        browserBusiness.getConfigHost(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                resultError(WHAT_MSG_TO_LOAD_WHITELIST_FIALED,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // If the response lacks the whitelist key, no message is sent at all, so the
                // presenter never hears back.
                if(result.containsKey(MainPresenter.DOMAIN_WHITE_LIST)){
                    String domainWhiteList =  result.getString(MainPresenter.DOMAIN_WHITE_LIST);
                    if(!TextUtils.isEmpty(domainWhiteList)){
                        SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(mContext, MainPresenter.SHARE_PREFRENCE_WHITE_LIST);
                        String sharedInfo = mSharedPreferencesUtil.getStringValue(MainPresenter.DOMAIN_WHITE_LIST, "");
                        // The cached list is written only when it is empty or different, so an
                        // unchanged list costs no write.
                        if (sharedInfo.isEmpty()) { //第一次
                            mSharedPreferencesUtil.putStringValue(MainPresenter.DOMAIN_WHITE_LIST, domainWhiteList);
                        }else{
                            if(!sharedInfo.equals(domainWhiteList)){ //白名单不同的时候替换
                                mSharedPreferencesUtil.putStringValue(MainPresenter.DOMAIN_WHITE_LIST, domainWhiteList);
                            }
                        }
                        // Loads the cached list through Constants.updateWhiteList; an empty list
                        // from the server skips this step but still reports success.
                        updateWhiteList();
                    }
                    // firstLoad travels as the message object so the presenter knows whether to
                    // load the page now.
                    resultSuccess(WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS,firstLoad);
                }
            }
        });
    }

    public void requestToken(){
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                ToastUtil.shortToast(mContext,bizResponse.getErrorMsg());
                resultError(WHAT_MSG_GET_TOKEN_FIALED,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // A null result ends here with no message, leaving the presenter waiting.
                if(result == null){
                    return;
                }
                Map<String,String> pageParams = new HashMap();
                String token =  result.getString("token");
                String countryCode = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
                String areaCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
                // Header-style values sent with the page load: the language, the region and phone
                // codes of the current user, and the token.
                pageParams.put("Accept-Language", TyCommonUtil.getLang(mContext));
                pageParams.put("tuya-area-code", countryCode);
                pageParams.put("tuya-country-code", areaCode);
                pageParams.put("tuya-lang", TyCommonUtil.getLang(mContext));
                pageParams.put("tuya-token", token);
                resultSuccess(WHAT_MSG_GET_TOKEN_SUCCESS,pageParams);
            }
        });
    }
    /**
     * Returns what Constants.updateWhiteList reports; the presenter uses it to decide whether to
     * load before or after a fresh whitelist fetch.
     */
    public boolean updateWhiteList(){
        return Constants.updateWhiteList(mContext,MainPresenter.SHARE_PREFRENCE_WHITE_LIST,MainPresenter.DOMAIN_WHITE_LIST);
    }

    @Override
    public void onDestroy() {

    }

}

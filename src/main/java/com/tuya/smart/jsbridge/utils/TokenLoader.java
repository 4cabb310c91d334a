/*
 * Makes sure a hybrid page gets its request headers, fetching a token first when TokenUtil reports
 * the stored one invalid. loadPageWithToken either applies headers at once or requests a token
 * through a lazily created BrowserBusiness and applies them from the callback. applyHeaders asks
 * the whitelist component whether the headers can go straight to the webview or must pass through
 * the whitelist request action. The loader registers for lifecycle events so that onHostDestroy
 * can tear down the BrowserBusiness.
 */
package com.tuya.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.Map;

public class TokenLoader implements LifecycleEventListener {
    private BrowserBusiness business;

    public void loadPageWithToken(final HybridContext context) {
        if (TokenUtil.checkTokenValidated()) {
            applyHeaders(context);
        } else {
            // Creating the business and registering the listener happen together and only once, so
            // repeated calls reuse one BrowserBusiness and never add the listener twice.
            if (business == null) {
                business = new BrowserBusiness();
                context.addLifecycleEventListener(this);
            }
            business.getToken(new Business.ResultListener() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Object o, String apiName) {
                    onTokenFailure(bizResponse, (JSONObject) o, apiName);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Object o, String apiName) {
                    onTokenSuccess(bizResponse, (JSONObject) o, apiName);
                }

                public void onTokenFailure(BusinessResponse bizResponse, JSONObject object, String apiName) {
                    // A failed token request still applies headers, so the page goes ahead with
                    // whatever token is already stored.
                    applyHeaders(context);
                }

                public void onTokenSuccess(BusinessResponse bizResponse, JSONObject object, String apiName) {
                    // A null response body returns early, so no token is saved and no headers are
                    // applied.
                    if (object == null || context == null) {
                        return;
                    }
                    TokenUtil.saveToken(object.getString("token"));
                    applyHeaders(context);
                }
            });
        }
    }

    private void applyHeaders(HybridContext context) {
        Map<String,String> headerMap = RequestHeaderUtil.generateHeader();
        Object isInRequestWhiteList = context.getComponentManager().doAction(R.id.whitelist_component, R.id.whitelist_update_list_action, null);
        Object[] params;
        // A null reply from the whitelist component means nothing is sent. True sends the headers
        // to the webview directly, and false hands [true, headerMap] to the whitelist request
        // action.
        if (isInRequestWhiteList != null) {
            boolean checkResult = (Boolean) isInRequestWhiteList;
            if (checkResult) {
                context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headerMap);
            } else {
                params = new Object[2];
                params[0] = true;
                params[1] = headerMap;
                context.getComponentManager().doAction(R.id.whitelist_component, R.id.whitelist_request_list_action, params);
            }
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (business != null){
            business.onDestroy();
        }
    }

    @Override
    public void onHostStop() {

    }
}

/*
 * Lets a web page fetch a token from the server. Every outcome is sent back as a JSON-serialised
 * Response through the page's callback.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.business.bean.Response;
import wendu.dsbridge.CompletionHandler;

public class TokenApi extends BaseApi {

    /**
     * One BrowserBusiness is created per TokenApi and reused for every request.
     */
    BrowserBusiness browserBusiness = new BrowserBusiness();

    public TokenApi(SafeHandler handler) {
        super(handler);
    }

    @JavascriptInterface
    public void getToken(Object object, final CompletionHandler<String> handler) {
        // The request runs asynchronously, so getToken returns before the page gets any reply.
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject businessData, String errorMessage) {
                Response response = new Response();
                // On a request failure the page gets REQUEST_SERVER_FAIL and the server's error
                // message.
                response.setErrorCode(Response.REQUEST_SERVER_FAIL);
                response.setErrorMsg(bizResponse.getErrorMsg());
                handler.complete(JSONObject.toJSONString(response));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject businessData, String errorMessage) {
                Response response = new Response();
                // A success with no body is reported as REQUEST_SERVER_NO_DATA and carries the
                // server's message.
                if (businessData == null) {
                    response.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                    response.setErrorMsg(bizResponse.getErrorMsg());
                    handler.complete(JSONObject.toJSONString(response));
                } else {
                    String token = businessData.getString("token");
                    if (token != null) {
                        response.setSuccess(true);
                        // Only the "token" field is copied, so other fields from the server are
                        // not sent to the page.
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("token",token);
                        response.setData(dataObject);
                        handler.complete(JSONObject.toJSONString(response));
                    } else {
                        // The body had no "token" entry, so the page gets REQUEST_SERVER_NO_DATA
                        // with an empty message.
                        response.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                        response.setErrorMsg("");
                        handler.complete(JSONObject.toJSONString(response));
                    }
                }
            }

        });
    }
}

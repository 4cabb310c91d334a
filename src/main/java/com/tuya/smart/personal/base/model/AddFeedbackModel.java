/*
 * Posts one feedback message to tuya.m.feedback.add and reports the outcome through BaseModel's
 * result codes. Success gives code 2 with the returned FeedbackMsgBean. Failure gives code 1 with
 * the response's error code and message. The model owns its Business instance and releases it in
 * onDestroy.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;

/**
 * Sends a feedback message to a talk (tuya.m.feedback.add). 2: sent (the stored message), 1: failed.
 */
public class AddFeedbackModel extends BaseModel implements IAddFeedbackModel {
    private final Business business = new Business();

    public AddFeedbackModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void sendFeedback(String message, String contact, String hdId, int hdType) {
        ApiParams params = new ApiParams("tuya.m.feedback.add", "1.0");
        // The request is bound to the user's session.
        params.setSessionRequire(true);
        params.putPostData("content", message);
        params.putPostData("contact", contact);
        // A null hdId is sent as an empty string, so the field is always present in the post data.
        params.putPostData("hdId", hdId == null ? "" : hdId);
        params.putPostData("hdType", hdType);
        // ctime is the device clock in milliseconds at the moment of sending, not a server time.
        params.putPostData("ctime", System.currentTimeMillis());
        business.asyncRequest(params, FeedbackMsgBean.class, new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse response, FeedbackMsgBean msg, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, FeedbackMsgBean msg, String apiName) {
                resultSuccess(2, msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the Business instance that this model created.
        business.onDestroy();
    }
}

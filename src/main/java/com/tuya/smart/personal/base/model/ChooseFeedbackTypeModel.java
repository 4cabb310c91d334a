/*
 * Loads the feedback kinds from tuya.m.feedback.type.list within the user's session and passes
 * them down BaseModel's result path. Success gives code 2 with the ArrayList of
 * FeedbackTypeViewBean, and failure gives code 1 with the response's error code and message. Each
 * call starts a new request, and onDestroy releases the Business instance.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

/**
 * The kinds of feedback that the cloud offers (tuya.m.feedback.type.list). 2: ready, 1: failed.
 */
public class ChooseFeedbackTypeModel extends BaseModel implements IChooseFeedbackTypeModel {
    private final Business business = new Business();

    public ChooseFeedbackTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getFeedbackType() {
        ApiParams params = new ApiParams("tuya.m.feedback.type.list", "1.0");
        params.setSessionRequire(true);
        // asyncArrayList parses the response body as a list of FeedbackTypeViewBean items.
        business.asyncArrayList(params, FeedbackTypeViewBean.class, new Business.ResultListener<ArrayList<FeedbackTypeViewBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FeedbackTypeViewBean> types, String apiName) {
                resultError(1, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FeedbackTypeViewBean> types, String apiName) {
                // The list is passed on as received, with no filtering or sorting.
                resultSuccess(2, types);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}

/*
 * Wraps GoogleFlipBusiness for the MVP layer: getAuthCode requests an authorization code and turns
 * the listener outcome into a result tagged with one of the two what codes. Both constructors
 * create the business object, so it exists before any request, and onDestroy hands teardown to it.
 */
package com.tuya.smart.google_flip.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthCodeBean;

public class GoogleFlipModel extends BaseModel {
    private GoogleFlipBusiness business;

    /**
     * Message codes callers match on: success carries the code bean, and failure carries the
     * server error code and message.
     */
    public static final int WHAT_GET_GOOGLE_FLIP_CODE_SUCCESS = 0x001;
    public static final int WHAT_GET_GOOGLE_FLIP_CODE_FAIL = 0x002;

    public GoogleFlipModel(Context context, SafeHandler handler) {
        super(context, handler);
        initBusiness();
    }

    private void initBusiness(){
        business = new GoogleFlipBusiness();
    }

    public GoogleFlipModel(Context context) {
        super(context);
        initBusiness();
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    public void getAuthCode(){
        business.getGoogleFlipCode(new Business.ResultListener<GoogleFlipAuthCodeBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, GoogleFlipAuthCodeBean bean, String apiName) {
                // The error code and message come from the response; the bean is not passed on.
                resultError(WHAT_GET_GOOGLE_FLIP_CODE_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg() );
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, GoogleFlipAuthCodeBean bean, String apiName) {
                resultSuccess(WHAT_GET_GOOGLE_FLIP_CODE_SUCCESS,  bean);
            }
        });
    }
}

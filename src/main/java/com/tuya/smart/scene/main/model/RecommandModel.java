/*
 * Fetches the product page url for a product id through SceneBusiness. It reports the outcome to
 * the handler as a RecommandPresenter success or failure message. The model owns one SceneBusiness
 * for its lifetime, and onDestroy hands teardown to that same object.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.main.presenter.RecommandPresenter;

/**
 * The mall page of a product that a recommended scene needs.
 */
public class RecommandModel extends BaseModel {
    /**
     * A single instance, so the object that runs getProductUrl's request is the one onDestroy
     * tears down.
     */
    private final SceneBusiness business = new SceneBusiness();

    public RecommandModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /** Answers the page path ("url" of the answer) as WHAT_GET_PRODUCT_URL_SUC. */
    public void getProductUrl(String pid) {
        business.getGetProducturl(pid, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                // Failure forwards the server's error code and message under the FAIL code, for
                // the presenter to show.
                resultError(RecommandPresenter.WHAT_GET_PRODUCT_URL_FAIL, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // A null result still counts as success, so the presenter can receive a null url
                // and must handle it.
                resultSuccess(RecommandPresenter.WHAT_GET_PRODUCT_URL_SUC, result == null ? null : result.getString("url"));
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}

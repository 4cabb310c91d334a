/*
 * Wraps SplashBusiness for the splash presenter. Each query's callback becomes a result code
 * posted to the handler given at construction, through the inherited resultSuccess or resultError
 * helpers. onDestroy forwards to the business object.
 */
package com.tuya.smart.splash.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.business.SplashBusiness;

import java.util.ArrayList;

public class SplashModel extends BaseModel {

    /**
     * The success codes are the values SplashPresenter.handleMessage switches on, so they must
     * stay distinct from each other.
     */
    public static final int RESULT_CHECK_IS_PERIENCE_SUCCESS = 102;
    public static final int RESULT_CHECK_IS_PERIENCE_FAILURE = 101;

    public static final int RESULT_GET_AD_SPLASH_SUCCESS = 104;
    public static final int RESULT_GET_AD_SPLASH_FAILURE = 103;

    private SplashBusiness business = new SplashBusiness();

    public SplashModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * 查询是否体验账号及是否过期
     */
    public void checkIsPerience() {
        if (null == business) {
            return;
        }
        business.queryIsExperience(new Business.ResultListener<ExperienceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ExperienceBean experienceBean, String apiName) {
                L.i("SplashPresenter", "checkIsPerience onFailure:" + bizResponse.getErrorMsg());
                resultError(RESULT_CHECK_IS_PERIENCE_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ExperienceBean experienceBean, String apiName) {
                // A successful response with a null bean posts nothing, so the presenter then gets
                // neither a success nor a failure message.
                if (null != experienceBean) {
                    resultSuccess(RESULT_CHECK_IS_PERIENCE_SUCCESS, experienceBean);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (null != business) business.onDestroy();
    }

    /**
     * 获取引导页广告图片
     */
    public void getAdSplashs(int width, int height) {
        if (null == business) return;
        business.getAdSplashs(width, height, new Business.ResultListener<ArrayList<SplashAdBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SplashAdBean> result, String apiName) {
                // An ad-list failure is only logged and nothing reaches the presenter, so the
                // stored ad list and the downloaded images stay as they were.
                L.e("SplashModel", "getAdSplashs onFailure： " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SplashAdBean> result, String apiName) {
                L.d("SplashModel", "getAdSplashs onSuccess" + bizResponse.getResult());
                // The list may be empty here; the presenter treats an empty list as a signal to
                // clear every cached image.
                resultSuccess(RESULT_GET_AD_SPLASH_SUCCESS, result);
            }
        });
    }
}

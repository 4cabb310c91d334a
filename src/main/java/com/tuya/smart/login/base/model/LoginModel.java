/*
 * Fetches the common-services config for the privacy or service agreement and reports the whole
 * CommonConfigBean under a pair of result codes. Both public methods go through
 * requestCommonConfig and differ only in the codes they pass. A listener therefore tells the two
 * requests apart by code: 101/102 for privacy and 103/104 for service.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;

public class LoginModel extends BaseModel {

    public static final int RESULT_GET_PRIVACY_OK = 101;
    public static final int RESULT_GET_PRIVACY_FAIL = 102;
    public static final int RESULT_GET_SERVICE_OK = 103;
    public static final int RESULT_GET_SERVICE_FAIL = 104;

    private LoginBusiness loginBusiness;

    public LoginModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        loginBusiness = new LoginBusiness();
    }

    @Override
    public void onDestroy() {
        loginBusiness.onDestroy();
    }

    /**
     * 隐私协议
     */
    public void getPrivacyAgreement(String countryCode) {
        requestCommonConfig(countryCode, RESULT_GET_PRIVACY_OK, RESULT_GET_PRIVACY_FAIL);
    }

    /**
     * The codes are final so the anonymous callback can capture them. When loginBusiness is null,
     * no request is made and no result is reported, neither success nor failure.
     */
    private void requestCommonConfig(String countryCode, final int okCode, final int failCode) {
        if (loginBusiness != null) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean countryBean) {
                    // The full config bean is passed on, so the caller picks out the privacy or
                    // service field itself.
                    resultSuccess(okCode, countryBean);
                }

                @Override
                public void onError(String code, String error) {
                    resultError(failCode, code, error);
                }
            });
        }
    }


    /**
     * 服务协议接口
     */
    public void getServiceAgreement(String countryCode) {
        requestCommonConfig(countryCode, RESULT_GET_SERVICE_OK, RESULT_GET_SERVICE_FAIL);
    }

}

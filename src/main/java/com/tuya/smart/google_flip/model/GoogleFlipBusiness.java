/*
 * Issues two session-bound asynchronous API calls tagged with skill type direct_action. One asks
 * the server to generate an authorization code, and the other checks the bind status. Each result
 * is parsed into its bean class and delivered to the given listener.
 */
package com.tuya.smart.google_flip.model;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthCodeBean;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthResultBean;

public class GoogleFlipBusiness extends Business {
    /**
     * 获取绑定code
     */
    public void getGoogleFlipCode(ResultListener<GoogleFlipAuthCodeBean> result) {
        ApiParams apiParams = new ApiParams("tuya.proxy.authorization.code.generate", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("skillType","direct_action");
        asyncRequest(apiParams, GoogleFlipAuthCodeBean.class, result);
    }

    public void getGoogleFlipBindStatus(ResultListener<GoogleFlipAuthResultBean> result) {
        ApiParams apiParams = new ApiParams("tuya.proxy.bind.status.check", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("skillType", "direct_action");
        asyncRequest(apiParams, GoogleFlipAuthResultBean.class, result);
    }
}

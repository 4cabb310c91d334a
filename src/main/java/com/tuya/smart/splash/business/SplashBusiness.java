/*
 * Builds the two splash-screen API requests and passes them to the inherited asynchronous helpers,
 * whose listener receives either one experience bean or a list of ad beans.
 */
package com.tuya.smart.splash.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.ArrayList;

public class SplashBusiness extends Business {

    public void queryIsExperience(ResultListener<ExperienceBean> listener) {
        L.d("Business", "queryCountryList: query is experience");
        ApiParams apiParams = new ApiParams("tuya.m.app.experience.get", "1.0");
        // The experience query is sent without requiring a session, so it can run before anyone
        // has logged in.
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, ExperienceBean.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void getAdSplashs(int width, int height, ResultListener<ArrayList<SplashAdBean>> listener) {
        JSONObject object = new JSONObject();
        object.put("width", width);
        object.put("height", height);
        ApiParams apiParams = new ApiParams("tuya.m.app.ad.list", "2.0");
        // The session requirement follows the current login state, so the ad list can be fetched
        // both logged in and logged out.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            apiParams.setSessionRequire(true);
        } else {
            apiParams.setSessionRequire(false);
        }
        apiParams.putPostData("inputJson", object.toJSONString());
        asyncArrayList(apiParams, SplashAdBean.class, listener);
    }
}

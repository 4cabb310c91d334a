/*
 * Issues the login module's two cloud requests, both at API version 1.0 and both sent without a
 * logged-in session. Each request passes its parsed response, or its failure, straight to the
 * caller's ResultListener.
 */
package com.tuya.smart.login.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.bean.CountryDataRespBean;

import java.util.ArrayList;

/**
 * The login module's cloud calls: the country list and log-in by an email code.
 */
public class LoginBusiness extends Business {
    public static final String API_COUNTRY_LIST = "tuya.m.country.list";
    public static final String API_EMAIL_CODE_LOGIN = "tuya.m.user.email.code.login";

    public void queryCountryList(String countryCode, ResultListener<ArrayList<CountryDataRespBean>> listener) {
        ApiParams params = new ApiParams(API_COUNTRY_LIST, "1.0");
        params.setSessionRequire(false);
        // asyncArrayList parses the response body as a list of CountryDataRespBean before it
        // reaches the listener.
        asyncArrayList(params, CountryDataRespBean.class, listener);
    }

    public void emailCodeLogin(String countryCode, String email, String code, ResultListener<User> listener) {
        ApiParams params = new ApiParams(API_EMAIL_CODE_LOGIN, "1.0");
        params.setSessionRequire(false);
        // The country code, email and received code go as post data; the response is parsed into a
        // User.
        params.putPostData("countryCode", countryCode);
        params.putPostData("email", email);
        params.putPostData("code", code);
        asyncRequest(params, User.class, listener);
    }
}

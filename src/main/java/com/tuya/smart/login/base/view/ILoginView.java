/*
 * Log-in screen as its presenter drives it: shows the chosen country or sets one for social
 * log-in, both loading states, and each result.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface ILoginView {
    void initCountryForSocialLogin();

    void setCountry(String countryName, String countryCode, String countryFlagUrl, boolean isDefault);

    void showLoginLoading();

    void hideLoginLoading();

    void showLoading();

    void hideLoading();

    void modelResult(int what, Result result);
}

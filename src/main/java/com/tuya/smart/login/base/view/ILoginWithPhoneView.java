/*
 * Phone log-in screen: supplies phone, code and country code, and shows results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface ILoginWithPhoneView {
    String getPhone();

    String getValidateCode();

    String getCountryCode();

    void modelResult(int what, Result result);
}

/*
 * Password screen for registering or resetting: supplies mode, account type, user name, country,
 * region, code and password, and shows loading and results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface IPasswordInputView {
    /** 1 register, 3 reset the password. */
    int getMode();

    /** 0 email, 1 phone. */
    int getPlatform();

    String getUserName();

    String getCountryCode();

    String getRegion();

    String getVeitificationCode();

    String getPassword();

    void btnLoading(boolean loading);

    void modelResult(int what, Result result);
}

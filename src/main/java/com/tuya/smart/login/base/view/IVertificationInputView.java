package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface IVertificationInputView {
    /** 1 register, 2 log in with the code, 3 reset the password, 4 bind a phone. */
    int getMode();

    String getUserName();

    String getCountryCode();

    String getValidateCode();

    void disableGetValidateCode();

    void enableGetValidateCode();

    void setCountdown(int seconds);

    void checkValidateCode();

    void modelResult(int what, Result result);
}

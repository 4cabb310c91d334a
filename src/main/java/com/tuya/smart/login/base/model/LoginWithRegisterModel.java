package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * Model of the login-or-register screen; it holds no calls of its own.
 */
public class LoginWithRegisterModel extends BaseModel {
    public LoginWithRegisterModel(Context context, SafeHandler handler) {
        super(context, handler);
    }
}

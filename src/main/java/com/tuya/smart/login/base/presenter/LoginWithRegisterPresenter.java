/*
 * Holds a LoginWithRegisterModel that reports to this presenter's handler and releases it on
 * destroy; the constructor does not keep the view it is given.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.model.LoginWithRegisterModel;
import com.tuya.smart.login.base.view.ILoginWithRegisterView;

public class LoginWithRegisterPresenter extends BasePresenter {
    private final LoginWithRegisterModel model;

    public LoginWithRegisterPresenter(Context context, ILoginWithRegisterView view){
        model = new LoginWithRegisterModel(context, mHandler);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        model.onDestroy();
    }


}
